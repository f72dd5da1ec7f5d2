/*
 * Holds a single shared action string constant for events.
 */
package com.pelrorex.tryfits.common.event;

public final class ActionConstants {
    public static final String ACTION = "com.pelrorex.tryfits.action";
}

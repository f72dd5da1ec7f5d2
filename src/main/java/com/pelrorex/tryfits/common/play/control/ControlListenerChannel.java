/*
 * A marker annotation with no members, kept only in source.
 */
package com.pelrorex.tryfits.common.play.control;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ControlListenerChannel {
}

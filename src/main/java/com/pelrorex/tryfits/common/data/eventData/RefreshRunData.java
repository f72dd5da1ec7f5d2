/*
 * Empty deprecated type with no fields or methods; instances carry no data.
 */
package com.pelrorex.tryfits.common.data.eventData;

@Deprecated
public class RefreshRunData {
}

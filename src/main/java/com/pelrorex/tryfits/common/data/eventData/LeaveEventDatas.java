/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.pelrorex.tryfits.common.data.eventData;

public class LeaveEventDatas {
}

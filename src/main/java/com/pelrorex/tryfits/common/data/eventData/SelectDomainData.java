/*
 * Empty type kept from code shrinking; instances carry no fields and no data.
 */
package com.pelrorex.tryfits.common.data.eventData;

import android.support.annotation.Keep;

@Keep
public class SelectDomainData {
}

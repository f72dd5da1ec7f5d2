/*
 * Holds one public flag, isChangeDomain, which the no-argument constructor leaves false.
 */
package com.pelrorex.tryfits.common.data.eventData;

import android.support.annotation.Keep;

@Keep
public class LogOutData {

    public boolean isChangeDomain;

    public LogOutData() {
    }

    public LogOutData(boolean isChangeDomain) {
        this.isChangeDomain = isChangeDomain;
    }
}

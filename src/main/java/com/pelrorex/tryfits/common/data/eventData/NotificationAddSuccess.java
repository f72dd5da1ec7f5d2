package com.pelrorex.tryfits.common.data.eventData;

import android.support.annotation.Keep;

/**
 * Posted when the notification red dot should be shown or cleared.
 */
@Keep
public class NotificationAddSuccess {

    /**
     * true shows the red dot and false clears it. The value is fixed at construction.
     */
    private boolean showRedDot;

    public NotificationAddSuccess(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}

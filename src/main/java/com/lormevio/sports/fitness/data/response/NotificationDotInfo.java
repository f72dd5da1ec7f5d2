/*
 * Gson holder for a single flag telling whether a red notification dot is shown.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class NotificationDotInfo {

    @Expose
    private boolean showRedDot;

    public boolean isShowRedDot() {
        return showRedDot;
    }
}

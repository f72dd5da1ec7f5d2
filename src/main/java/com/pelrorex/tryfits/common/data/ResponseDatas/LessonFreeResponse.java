/*
 * Holds one flag from a JSON reply, which is false when the key is absent.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class LessonFreeResponse {

    @Expose
    private boolean free;

    public boolean isFree() {
        return free;
    }
}

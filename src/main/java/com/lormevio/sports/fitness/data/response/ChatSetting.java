/*
 * Holds a single ban flag from JSON; it reads false when the field is absent.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ChatSetting {

    @Expose
    private boolean ban;

    public boolean isBan() {
        return ban;
    }
}

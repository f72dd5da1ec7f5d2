/*
 * Gson pair of a message type code and its count; PrivateLetterListResponse carries a list of
 * these.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class NewMessage {

    @Expose
    private int type;

    @Expose
    private int count;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}

/*
 * One row of a chat list: the other participant, a message and an integer count, all set only from
 * JSON.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ChatMemItem {

    @Expose
    private ChatUser otherUser;

    @Expose
    private ChatMsg msg;

    @Expose
    private int count;

    public ChatUser getOtherUser() {
        return otherUser;
    }

    public ChatMsg getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }
}

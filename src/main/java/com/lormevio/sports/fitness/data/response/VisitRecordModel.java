/*
 * One visitor entry read by Gson: user id, name, avatar, and the last visit time kept as the
 * string the JSON gives, with no parsing here.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class VisitRecordModel {

    @Expose
    private String userId;

    @Expose
    private String userName;

    @Expose
    private String avatar;

    @Expose
    private String lastVisitTime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }
}

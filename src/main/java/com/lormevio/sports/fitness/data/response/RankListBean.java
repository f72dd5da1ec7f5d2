/*
 * One ranking row read by Gson: user id, name, avatar, VIP flag, sort position, time, distance,
 * and whether the row is the current user. appVip is a boxed Boolean and is null when absent.
 * showSpace has no @Expose and changes only through its setter, so it is state set in code, not
 * server data.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RankListBean {

    @Expose
    private String userId;

    @Expose
    private String name;

    @Expose
    private String avatar;

    @Expose
    private Boolean appVip;

    @Expose
    private int sort;

    @Expose
    private int time;

    @Expose
    private int distance;

    @Expose
    private boolean isSelf;

    private boolean showSpace;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Boolean getAppVip() {
        return appVip;
    }

    public int getSort() {
        return sort;
    }

    public int getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isShowSpace() {
        return showSpace;
    }

    public void setShowSpace(boolean showSpace) {
        this.showSpace = showSpace;
    }

    public boolean isIsSelf() {
        return isSelf;
    }
}

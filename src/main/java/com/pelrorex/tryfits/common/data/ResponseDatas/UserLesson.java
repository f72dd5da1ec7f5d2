/*
 * Collects a user's training summary read from JSON: day, time, calorie and session counts, the
 * custom lesson, saved lessons, and team details with team moments. It has only getters.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class UserLesson {

    @Expose
    private String userId;

    @Expose
    private int day;

    @Expose
    private int time;

    @Expose
    private int calorie;

    @Expose
    private int count;

    @Expose
    private UserCustomLesson custom;

    /**
     * Gson takes the JSON key from the field name as spelled here unless told otherwise. Renaming
     * the field would stop it from being filled.
     */
    @Expose
    private List<FavouriteLesson> favoutits;

    /**
     * False when the JSON omits it, whatever teamId or teamInfo contain.
     */
    @Expose
    private boolean enableTeam;

    @Expose
    private String teamId;

    @Expose
    private UserTeamInfo teamInfo;

    @Expose
    private List<MomentModel> teamMoments;

    public String getUserId() {
        return userId;
    }

    public int getDay() {
        return day;
    }

    public int getTime() {
        return time;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getCount() {
        return count;
    }

    public UserCustomLesson getCustom() {
        return custom;
    }

    public List<FavouriteLesson> getFavoutits() {
        return favoutits;
    }

    public boolean isEnableTeam() {
        return enableTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public UserTeamInfo getTeamInfo() {
        return teamInfo;
    }

    public List<MomentModel> getTeamMoments() {
        return teamMoments;
    }
}

/*
 * Read-only Gson model of an achievements page. It holds the user's name and avatar, the current
 * AchievementInfo with a float progress, the next name with a progress text, and the achievements
 * grouped into Achievements lists.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class AchievementResponse {

    @Expose
    private String userName;

    @Expose
    private String avatar;

    @Expose
    private AchievementInfo currentInfo;

    /**
     * currentProgress is a primitive float and reads as 0 when the JSON lacks it.
     */
    @Expose
    private float currentProgress;

    @Expose
    private String nextName;

    @Expose
    private String progressStr;

    @Expose
    private List<Achievements> achievementsList;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public AchievementInfo getCurrentInfo() {
        return currentInfo;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public String getNextName() {
        return nextName;
    }

    public String getProgressStr() {
        return progressStr;
    }

    public List<Achievements> getAchievementsList() {
        return achievementsList;
    }
}

/*
 * Read-only Gson model of one named group of AchievementInfo entries; the list is null when the
 * JSON lacks it.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class Achievements {

    @Expose
    private String name;

    @Expose
    private List<AchievementInfo> achievementInfos;

    public String getName() {
        return name;
    }

    public List<AchievementInfo> getAchievementInfos() {
        return achievementInfos;
    }
}

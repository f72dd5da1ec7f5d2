/*
 * A named group of AchievementInfo entries read by Gson, with a newStyle flag;
 * NewAchievementResponse holds a list of these groups.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class NewAchievementItemInfo {

    @Expose
    private String name;

    @Expose
    private boolean newStyle;

    @Expose
    private List<AchievementInfo> list;

    public String getName() {
        return name;
    }

    public boolean isNewStyle() {
        return newStyle;
    }

    public List<AchievementInfo> getList() {
        return list;
    }
}

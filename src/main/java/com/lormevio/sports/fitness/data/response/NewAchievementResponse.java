/*
 * Gson response that pairs a user name with grouped achievements, each group a
 * NewAchievementItemInfo holding its own AchievementInfo list.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class NewAchievementResponse {

    @Expose
    private String userName;

    @Expose
    private List<NewAchievementItemInfo> list;

    public String getUserName() {
        return userName;
    }

    public List<NewAchievementItemInfo> getList() {
        return list;
    }
}

package com.lormevio.sports.fitness.api;

import com.lormevio.sports.fitness.data.response.AchievementInfo;

/**
 * It is a simple class for achievement action.
 */
@SuppressWarnings({"unused"})
public interface AchievementCallback {

    // Reports an action taken on an achievement, together with its info and an extra string.
    void onAchievementAction(int action,AchievementInfo data,String extra);

}

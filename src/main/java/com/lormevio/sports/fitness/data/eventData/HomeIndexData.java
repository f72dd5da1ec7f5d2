/*
 * Event payload naming a home position by index, with constants 0 to 3. The public index field can
 * be changed after construction.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class HomeIndexData {
    public static final int HOME_TRAIN_INDEX=0;

    public static final int HOME_SOCIAL_INDEX=1;

    public static final int HOME_COURSE_INDEX=2;

    public static final int HOME_ME_INDEX=3;

    public int index=0;

    public HomeIndexData(int index){
        this.index=index;
    }
}

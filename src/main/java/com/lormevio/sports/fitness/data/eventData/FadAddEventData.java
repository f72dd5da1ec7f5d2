/*
 * Event payload holding a meal type, which BREAKFAST, LUNCH and DINNER set to 1, 2 or 3. Nothing
 * here checks the value, and the default 0 is none of them.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class FadAddEventData {
    public static final int BREAKFAST = 1;

    public static final int LUNCH = 2;

    public static final int DINNER = 3;

    int mealType;

    public FadAddEventData(int mealType) {
        this.mealType = mealType;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

}

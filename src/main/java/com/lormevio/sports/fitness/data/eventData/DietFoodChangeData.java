package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Posted when the day's food records changed; type tells the page that changed them.
 */
@Keep
public class DietFoodChangeData {

    private int type;

    private int day;

    private String result;

    /**
     * Leaves type and day at 0 and result null.
     */
    public DietFoodChangeData() {
    }

    /**
     * Sets only type; day and result stay 0 and null until their setters run.
     */
    public DietFoodChangeData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * A food picked for a meal: posted by the add-meal screen and kept in the food list's cart. Each
 * one gets its own localId, so the cart can remove that entry even when the same food was added
 * twice.
 */
@Keep
public class FoodAddEventData {

    /**
     * Shared counter for localId, starting at 1. It restarts with the process, so ids are unique
     * within one run only.
     */
    private static long nextLocalId = 1;

    private long localId;
    private String foodId;
    private String foodName;
    private int content;
    private String unit;
    private int calorie;

    public FoodAddEventData(String foodId, String foodName, int content, String unit, int calorie) {
        // The class lock keeps two concurrent constructions from reading the same counter value
        // and sharing an id.
        synchronized (FoodAddEventData.class) {
            this.localId = nextLocalId++;
        }
        this.foodId = foodId;
        this.foodName = foodName;
        this.content = content;
        this.unit = unit;
        this.calorie = calorie;
    }

    public long getLocalId() {
        return localId;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public int getContent() {
        return content;
    }

    public String getUnit() {
        return unit;
    }

    public int getCalorie() {
        return calorie;
    }
}

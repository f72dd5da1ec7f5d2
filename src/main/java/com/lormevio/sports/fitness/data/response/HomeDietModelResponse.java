/*
 * Holds one day's diet summary from JSON: an int date, intake, total and sports calorie figures,
 * an energy balance value, an intake ratio, a warning flag, carbohydrate, fat and protein totals,
 * and a MealBean each for breakfast, lunch and dinner. All fields are read-only.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class HomeDietModelResponse {

    @Expose
    private int date;

    @Expose
    private int dailyIntakeCalorie;

    @Expose
    private int totalCalorie;

    @Expose
    private int sportsCalorie;

    @Expose
    private double energyBalanceValue;

    @Expose
    private double intakeRatio;

    @Expose
    private boolean bWarning;

    /**
     * Carbohydrate and protein totals are floats while fat is a double, so arithmetic mixing them
     * is promoted to double; keep each getter's type in step with its field.
     */
    @Expose
    private float totalCarbohydrate;

    @Expose
    private double totalFat;

    @Expose
    private float totalProtein;

    /**
     * Each meal object may be null when the JSON omits it, so check it before reading its records.
     */
    @Expose
    private MealBean breakfast;

    @Expose
    private MealBean lunch;

    @Expose
    private MealBean dinner;

    public int getDate() {
        return date;
    }

    public int getDailyIntakeCalorie() {
        return dailyIntakeCalorie;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getSportsCalorie() {
        return sportsCalorie;
    }

    public double getEnergyBalanceValue() {
        return energyBalanceValue;
    }

    public double getIntakeRatio() {
        return intakeRatio;
    }

    public float getTotalCarbohydrate() {
        return totalCarbohydrate;
    }

    public double getTotalFat() {
        return totalFat;
    }

    public float getTotalProtein() {
        return totalProtein;
    }

    public MealBean getBreakfast() {
        return breakfast;
    }

    public MealBean getLunch() {
        return lunch;
    }

    public MealBean getDinner() {
        return dinner;
    }

    public boolean isBWarning() {
        return bWarning;
    }
}

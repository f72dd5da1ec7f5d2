/*
 * Holds the detail of one food from JSON: name, image URL, unit, and doubles for content, calorie,
 * carbohydrate, fat, protein and edible portion, plus lists of special units and trace elements.
 * Every numeric field is a primitive double, so a missing value reads as 0.0 rather than null, and
 * callers cannot tell an absent value from zero. There are no setters.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class DietFoodDetailResponse {

    @Expose
    private String name;

    @Expose
    private String imgUrl;

    @Expose
    private String unit;

    @Expose
    private double content;

    @Expose
    private double calorie;

    @Expose
    private double carbohydrate;

    @Expose
    private double fat;

    @Expose
    private double protein;

    @Expose
    private double ediblePortion;

    @Expose
    private List<SpecialUnit> specialUnit;

    @Expose
    private List<NutrientElement> traceElements;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUnit() {
        return unit;
    }

    public double getContent() {
        return content;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getCarbohydrate() {
        return carbohydrate;
    }

    public double getFat() {
        return fat;
    }

    public double getProtein() {
        return protein;
    }

    public double getEdiblePortion() {
        return ediblePortion;
    }

    public List<SpecialUnit> getSpecialUnit() {
        return specialUnit;
    }

    public List<NutrientElement> getTraceElements() {
        return traceElements;
    }
}

/*
 * Body and profile values read by Gson. Most fields are boxed (Integer, Double), so their getters
 * return null when the JSON lacks the key, and callers must check before unboxing. baseMetabolism
 * is a primitive int and reads 0 instead.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ProfileDetailModel {

    @Expose
    private Integer gender;

    @Expose
    private Integer birthYear;

    @Expose
    private Double height;

    @Expose
    private Integer weight;

    @Expose
    private Double shape;

    @Expose
    private Integer work;

    @Expose
    private int baseMetabolism;

    public Integer getGender() {
        return gender;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public Double getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public Double getShape() {
        return shape;
    }

    public Integer getWork() {
        return work;
    }

    public int getBaseMetabolism() {
        return baseMetabolism;
    }
}

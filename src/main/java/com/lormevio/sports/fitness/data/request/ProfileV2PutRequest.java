/*
 * Gson body for a partial profile update. Every field is boxed, so a field that is never set stays
 * null and, under Gson's default settings, is left out of the JSON. A caller therefore sends just
 * the fields it sets.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ProfileV2PutRequest {

    @Expose
    private Integer gender;

    @Expose
    private Integer birthYear;

    /**
     * height and shape are Double while weight is Integer, so a fractional weight cannot be
     * carried in this request.
     */
    @Expose
    private Double height;

    @Expose
    private Integer weight;

    @Expose
    private Double shape;

    @Expose
    private Integer work;

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Double getShape() {
        return shape;
    }

    public void setShape(Double shape) {
        this.shape = shape;
    }

    public Integer getWork() {
        return work;
    }

    public void setWork(Integer work) {
        this.work = work;
    }
}

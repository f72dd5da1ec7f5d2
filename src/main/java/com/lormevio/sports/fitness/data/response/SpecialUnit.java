/*
 * Holds an image URL, a numeric content value and its unit from JSON, plus two local fields for
 * selection state and capacity. The local fields have no @Expose mark. With a Gson instance that
 * only honours @Expose fields, they are never read from or written to JSON and start as false and
 * 0.0.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class SpecialUnit {

    public SpecialUnit() {

    }

    @Expose
    public String imgUrl;
    /**
     * A primitive double, so a missing JSON key leaves 0.0 rather than null.
     */
    @Expose
    public double content;
    @Expose
    public String unit;

    /**
     * Not exposed, so it changes only through setLocalIsSelect or direct assignment.
     */
    public boolean localIsSelect;
    public double localCapacity;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getContent() {
        return content;
    }

    public void setContent(double content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isLocalIsSelect() {
        return localIsSelect;
    }

    public void setLocalIsSelect(boolean localIsSelect) {
        this.localIsSelect = localIsSelect;
    }

    public double getLocalCapacity() {
        return localCapacity;
    }

    public void setLocalCapacity(double localCapacity) {
        this.localCapacity = localCapacity;
    }
}

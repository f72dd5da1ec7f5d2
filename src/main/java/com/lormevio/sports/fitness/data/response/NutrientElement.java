/*
 * One nutrient row read by Gson: a name, its amount kept as text rather than a number, and a unit
 * string.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class NutrientElement {

    @Expose
    private String cName;

    @Expose
    private String content;

    @Expose
    private String unit;

    public String getcName() {
        return cName;
    }

    public String getContent() {
        return content;
    }

    public String getUnit() {
        return unit;
    }
}

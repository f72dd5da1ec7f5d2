/*
 * One food entry in a food list from JSON, with a food id, name, image URL and a des string; it
 * has no setters.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ItemsBean {

    @Expose
    private String foodId;

    @Expose
    private String name;

    @Expose
    private String imgUrl;

    @Expose
    private String des;

    public String getFoodId() {
        return foodId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDes() {
        return des;
    }
}

/*
 * Holds a count plus a list of food items. The count is read from its own JSON field and is not
 * derived from the list size.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class DietFoodModelResponse {

    @Expose
    private int count;

    @Expose
    private List<ItemsBean> items;

    public int getCount() {
        return count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}

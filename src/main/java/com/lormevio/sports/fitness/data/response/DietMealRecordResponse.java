/*
 * Wraps a list of integer dates from JSON; the list may be null if the field is missing.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class DietMealRecordResponse {

    @Expose
    private List<Integer> dateList;

    public List<Integer> getDateList() {
        return dateList;
    }
}

/*
 * Describes one meal from JSON: total, minimum and maximum calories and a list of records, plus a
 * localType that the app sets itself.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class MealBean {

    /**
     * Not exposed, so it is filled only through setLocalType and reads 0 until then.
     */
    private int localType;

    @Expose
    private int totalCalorie;

    @Expose
    private int minCalorie;

    @Expose
    private int maxCalorie;

    @Expose
    private List<RecordsBean> records;

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getMinCalorie() {
        return minCalorie;
    }

    public int getMaxCalorie() {
        return maxCalorie;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }
}

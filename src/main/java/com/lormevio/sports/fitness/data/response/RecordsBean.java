/*
 * One food record read by Gson: record and food ids, name, unit, an integer amount, a calorie
 * value and a type code. The two local status flags lack @Expose and have setters, so a Gson
 * instance that requires @Expose never reads or writes them; only code changes them.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RecordsBean {

    @Expose
    private String recordId;

    @Expose
    private String foodId;

    @Expose
    private String name;

    @Expose
    private String unit;

    @Expose
    private int content;

    @Expose
    private double calorie;

    @Expose
    private int type;

    /**
     * Both flags start false on every new instance, and only their setters change them.
     */
    private boolean localUpStatus;

    private boolean localDownStatus;

    public String getRecordId() {
        return recordId;
    }

    public String getFoodId() {
        return foodId;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getContent() {
        return content;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getType() {
        return type;
    }

    public boolean isLocalUpStatus() {
        return localUpStatus;
    }

    public void setLocalUpStatus(boolean localUpStatus) {
        this.localUpStatus = localUpStatus;
    }

    public boolean isLocalDownStatus() {
        return localDownStatus;
    }

    public void setLocalDownStatus(boolean localDownStatus) {
        this.localDownStatus = localDownStatus;
    }
}

/*
 * Summarizes exercise data for a date: calorie and time totals, a distance, a list of long
 * timestamps and a list of record entries, all read-only after parsing.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class DataCenterBean {

    @Expose
    private int calorie;

    /**
     * Distance is a boxed Integer, so it stays null when absent; unboxing it without a check
     * throws.
     */
    @Expose
    private Integer distance;

    @Expose
    private int time;

    @Expose
    private String date;

    @Expose
    private List<Long> dateTimes;

    @Expose
    private List<DataRecordInfoBean> records;

    public int getCalorie() {
        return calorie;
    }

    public Integer getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public List<Long> getDateTimes() {
        return dateTimes;
    }

    public List<DataRecordInfoBean> getRecords() {
        return records;
    }
}

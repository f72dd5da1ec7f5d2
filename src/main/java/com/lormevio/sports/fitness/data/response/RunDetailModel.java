/*
 * One finished run as read by Gson: name, distance as a float, duration and finish time as longs,
 * calories, a protect flag, and the per-split list as RunSplitModel entities from the common
 * database package. The class exposes only getters, so the values come straight from JSON.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;

import java.util.List;

@Keep
public class RunDetailModel {

    @Expose
    private String name;

    @Expose
    private float distance;

    @Expose
    private long duration;

    @Expose
    private int calorie;

    @Expose
    private long finishTime;

    @Expose
    private boolean protect;

    @Expose
    private List<RunSplitModel> splits;

    public String getName() {
        return name;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getCalorie() {
        return calorie;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public boolean isProtect() {
        return protect;
    }

    public List<RunSplitModel> getSplits() {
        return splits;
    }
}

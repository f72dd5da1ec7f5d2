/*
 * Holds one step-count sample of a run split, with a count, a distance and a time, tied to its
 * RunSplitModel through runSplitModelId, which RunSplitModel.getStepList queries by. It has no
 * session hooks, so it is saved only through its DAO and moves between components through Parcel,
 * where writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 步数的记录
 */
public class StepModel implements Parcelable {
    public static final Parcelable.Creator<StepModel> CREATOR = new Parcelable.Creator<StepModel>() {
        public StepModel createFromParcel(Parcel source) {
            return new StepModel(source);
        }

        public StepModel[] newArray(int size) {
            return new StepModel[size];
        }
    };
    private Long id;
    private long runSplitModelId;
    @Expose
    private int count;
    @Expose
    private int distance;
    @Expose
    private long time;

    public StepModel() {
    }

    public StepModel(Long id, long runSplitModelId, int count, int distance,
            long time) {
        this.id = id;
        this.runSplitModelId = runSplitModelId;
        this.count = count;
        this.distance = distance;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRunSplitModelId() {
        return runSplitModelId;
    }

    public void setRunSplitModelId(long runSplitModelId) {
        this.runSplitModelId = runSplitModelId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "StepModel{" +
                "id=" + id +
                ", runSplitModelId=" + runSplitModelId +
                ", count=" + count +
                ", distance=" + distance +
                ", time=" + time +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The nullable id goes through writeValue/readValue so null survives; the other fields use
        // fixed-width writes in the order the Parcel constructor reads them.
        dest.writeValue(this.id);
        dest.writeLong(this.runSplitModelId);
        dest.writeInt(this.count);
        dest.writeInt(this.distance);
        dest.writeLong(this.time);
    }

    protected StepModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.runSplitModelId = in.readLong();
        this.count = in.readInt();
        this.distance = in.readInt();
        this.time = in.readLong();
    }
}

/*
 * Mutable pair of a run time (int) and a total distance (long) that can pass through an Android
 * Parcel. It reads and writes both values in a fixed order, and toString shows them.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RuningData implements Parcelable{
    private int runTime;
    private long totalDistance;

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: the int first, then the long. If only
        // one side changes, the bytes are misread.
        dest.writeInt(this.runTime);
        dest.writeLong(this.totalDistance);
    }

    public RuningData(int runTime, long totalDistance) {
        this.runTime = runTime;
        this.totalDistance = totalDistance;
    }

    /**
     * Reads back in the order writeToParcel wrote, first readInt for runTime and then readLong for
     * totalDistance.
     */
    protected RuningData(Parcel in) {
        this.runTime = in.readInt();
        this.totalDistance = in.readLong();
    }

    /**
     * The platform uses this Creator to unmarshal instances. createFromParcel defers to the
     * protected constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<RuningData> CREATOR = new Parcelable.Creator<RuningData>() {
        @Override
        public RuningData createFromParcel(Parcel source) {
            return new RuningData(source);
        }

        @Override
        public RuningData[] newArray(int size) {
            return new RuningData[size];
        }
    };

    @Override
    public String toString() {
        return "RuningData{" +
                "runTime=" + runTime +
                ", totalDistance=" + totalDistance +
                '}';
    }
}

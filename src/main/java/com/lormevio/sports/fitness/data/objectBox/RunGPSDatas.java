/*
 * Longitude and latitude offset pair that can pass through a Parcel and be written as JSON. Both
 * fields carry @Expose, so the shared Gson in RunCollectionDatas includes them.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RunGPSDatas implements Parcelable {
    @Expose
    private double longitudeOffset;
    @Expose
    private double latitudeOffset;

    public double getLongitudeOffset() {
        return longitudeOffset;
    }

    public void setLongitudeOffset(double longitudeOffset) {
        this.longitudeOffset = longitudeOffset;
    }

    public double getLatitudeOffset() {
        return latitudeOffset;
    }

    public void setLatitudeOffset(double latitudeOffset) {
        this.latitudeOffset = latitudeOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.longitudeOffset);
        dest.writeDouble(this.latitudeOffset);
    }

    public RunGPSDatas() {
    }

    protected RunGPSDatas(Parcel in) {
        this.longitudeOffset = in.readDouble();
        this.latitudeOffset = in.readDouble();
    }

    /**
     * Called by RunCollectionDatas through readParcelable to rebuild nested instances. newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RunGPSDatas> CREATOR = new Parcelable.Creator<RunGPSDatas>() {
        @Override
        public RunGPSDatas createFromParcel(Parcel source) {
            return new RunGPSDatas(source);
        }

        @Override
        public RunGPSDatas[] newArray(int size) {
            return new RunGPSDatas[size];
        }
    };

    @Override
    public String toString() {
        return "RunGPSDatas{" +
                "longitudeOffset=" + longitudeOffset +
                ", latitudeOffset=" + latitudeOffset +
                '}';
    }
}

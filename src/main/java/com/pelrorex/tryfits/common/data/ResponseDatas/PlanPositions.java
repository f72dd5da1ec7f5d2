/*
 * Names one position and its percentage within a plan. It is read from JSON by Gson and passed
 * between components as a Parcelable element of a plan's positions list.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class PlanPositions implements Parcelable {
    @Expose
    private String name;
    /**
     * Boxed Double so that a missing JSON value stays null. writeValue and readValue carry that
     * null through the Parcel.
     */
    @Expose
    private Double percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, then percent. The Parcel constructor reads them back in this same order.
        dest.writeString(this.name);
        dest.writeValue(this.percent);
    }

    public PlanPositions() {
    }

    protected PlanPositions(Parcel in) {
        this.name = in.readString();
        this.percent = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<PlanPositions> CREATOR = new Creator<PlanPositions>() {
        @Override
        public PlanPositions createFromParcel(Parcel source) {
            return new PlanPositions(source);
        }

        @Override
        public PlanPositions[] newArray(int size) {
            return new PlanPositions[size];
        }
    };

    @Override
    public String toString() {
        return "PlanPositions{" +
                "name='" + name + '\'' +
                ", percent=" + percent +
                '}';
    }
}

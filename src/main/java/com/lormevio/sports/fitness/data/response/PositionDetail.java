/*
 * One option within a position, a numeric value and a description, filled by Gson or by setters
 * and sent through a Parcel. PositionsModel writes lists of these with writeTypedList and rebuilds
 * them through CREATOR.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class PositionDetail implements Parcelable {

    @Expose
    private int value;

    @Expose
    private String description;

    public PositionDetail() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.description);
    }

    protected PositionDetail(Parcel in) {
        this.value = in.readInt();
        this.description = in.readString();
    }

    /**
     * Parcel.createTypedArrayList in PositionsModel uses this to rebuild each item in a details
     * list.
     */
    public static final Parcelable.Creator<PositionDetail> CREATOR = new Parcelable.Creator<PositionDetail>() {
        @Override
        public PositionDetail createFromParcel(Parcel source) {
            return new PositionDetail(source);
        }

        @Override
        public PositionDetail[] newArray(int size) {
            return new PositionDetail[size];
        }
    };
}

/*
 * A named position group with a value and a list of PositionDetail options, filled by Gson or by
 * setters and sent through a Parcel. ProfileTemplateModel nests a list of these and parcels it the
 * same typed-list way.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class PositionsModel implements Parcelable {

    @Expose
    private int value;

    @Expose
    private String name;

    @Expose
    private List<PositionDetail> details;

    public PositionsModel() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PositionDetail> getDetails() {
        return details;
    }

    public void setDetails(List<PositionDetail> details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is value, name, then details. writeTypedList writes each PositionDetail
        // through that item's own writeToParcel, and the constructor must read in the same order.
        dest.writeInt(this.value);
        dest.writeString(this.name);
        dest.writeTypedList(this.details);
    }

    protected PositionsModel(Parcel in) {
        this.value = in.readInt();
        this.name = in.readString();
        // Each item is rebuilt through PositionDetail.CREATOR. createTypedArrayList returns null
        // when a null list was written, so details can be null after unparceling.
        this.details = in.createTypedArrayList(PositionDetail.CREATOR);
    }

    public static final Parcelable.Creator<PositionsModel> CREATOR = new Parcelable.Creator<PositionsModel>() {
        @Override
        public PositionsModel createFromParcel(Parcel source) {
            return new PositionsModel(source);
        }

        @Override
        public PositionsModel[] newArray(int size) {
            return new PositionsModel[size];
        }
    };
}

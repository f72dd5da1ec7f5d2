/*
 * A position value with a list of Integer detail values, carried by Gson and by Parcel. The value
 * has a setter but no getter.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PositionV2 implements Parcelable {

    @Expose
    private int value;

    @Expose
    private List<Integer> details;

    public PositionV2() {
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<Integer> getDetails() {
        return details;
    }

    public void setDetails(List<Integer> details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        // writeList writes the list size and then each Integer with a type tag; a null list is
        // written as size -1.
        dest.writeList(this.details);
    }

    protected PositionV2(Parcel in) {
        this.value = in.readInt();
        // readList appends into an existing list, so an empty ArrayList is made first. A null list
        // written by writeToParcel therefore comes back empty, not null.
        this.details = new ArrayList<Integer>();
        in.readList(this.details, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PositionV2> CREATOR = new Parcelable.Creator<PositionV2>() {
        @Override
        public PositionV2 createFromParcel(Parcel source) {
            return new PositionV2(source);
        }

        @Override
        public PositionV2[] newArray(int size) {
            return new PositionV2[size];
        }
    };
}

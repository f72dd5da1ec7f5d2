/*
 * Holds a list of medal strings and a list of level Integers for Gson and for Parcel transport.
 * The two lists take different parcel paths: a typed string list for medals and a generic value
 * list for levels.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AppVipInfo implements Parcelable {
    @Expose
    private List<String> medals;
    @Expose
    private List<Integer> levels;

    public List<String> getMedals() {
        return medals;
    }

    public void setMedals(List<String> medals) {
        this.medals = medals;
    }

    public List<Integer> getLevels() {
        return levels;
    }

    public void setLevels(List<Integer> levels) {
        this.levels = levels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeStringList. The Integers go through the generic writeList, which
        // tags each element's type so readList can rebuild them with the Integer class loader.
        dest.writeStringList(this.medals);
        dest.writeList(this.levels);
    }

    public AppVipInfo() {
    }

    protected AppVipInfo(Parcel in) {
        // createStringArrayList returns null when a null list was written, so medals keeps its
        // null. levels does not, because it is always replaced by a new ArrayList that readList
        // fills, so a null levels comes back as an empty list.
        this.medals = in.createStringArrayList();
        this.levels = new ArrayList<Integer>();
        in.readList(this.levels, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppVipInfo> CREATOR = new Parcelable.Creator<AppVipInfo>() {
        @Override
        public AppVipInfo createFromParcel(Parcel source) {
            return new AppVipInfo(source);
        }

        @Override
        public AppVipInfo[] newArray(int size) {
            return new AppVipInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppVipInfo{" +
                "medals=" + medals +
                ", levels=" + levels +
                '}';
    }
}

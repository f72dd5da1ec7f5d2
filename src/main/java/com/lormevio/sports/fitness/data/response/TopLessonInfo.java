/*
 * Groups two Gson-mapped lesson lists, keyed vipCustom and vipYoga, that share one element type.
 * Both lists are written and read as typed Parcelable lists in a fixed order so the object can be
 * passed between Android components.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class TopLessonInfo implements Parcelable {

    @Expose
    private List<TopLessonListInf> vipCustom;
    @Expose
    private List<TopLessonListInf> vipYoga;

    public List<TopLessonListInf> getVipCustom() {
        return vipCustom;
    }

    public void setVipCustom(List<TopLessonListInf> vipCustom) {
        this.vipCustom = vipCustom;
    }

    public List<TopLessonListInf> getVipYoga() {
        return vipYoga;
    }

    public void setVipYoga(List<TopLessonListInf> vipYoga) {
        this.vipYoga = vipYoga;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here, custom then yoga, must match the Parcel constructor. A null list is written
        // as -1 and comes back as null.
        dest.writeTypedList(this.vipCustom);
        dest.writeTypedList(this.vipYoga);
    }

    public TopLessonInfo() {
    }

    protected TopLessonInfo(Parcel in) {
        // Both lists use the same CREATOR, so swapping the two reads would silently exchange the
        // lists rather than fail.
        this.vipCustom = in.createTypedArrayList(TopLessonListInf.CREATOR);
        this.vipYoga = in.createTypedArrayList(TopLessonListInf.CREATOR);
    }

    public static final Parcelable.Creator<TopLessonInfo> CREATOR = new Parcelable.Creator<TopLessonInfo>() {
        @Override
        public TopLessonInfo createFromParcel(Parcel source) {
            return new TopLessonInfo(source);
        }

        @Override
        public TopLessonInfo[] newArray(int size) {
            return new TopLessonInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TopLessonInfo{" +
                "vipCustom=" + vipCustom +
                ", vipYoga=" + vipYoga +
                '}';
    }
}

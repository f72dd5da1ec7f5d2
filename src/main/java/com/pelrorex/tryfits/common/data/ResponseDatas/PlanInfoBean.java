/*
 * Summarizes one day of a plan as read from JSON: its day number, a rest flag, a name and a
 * duration, plus a display string that is set in code. Gson fills the @Expose fields, and the
 * Parcelable methods carry the four exposed fields in one fixed, shared order.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class PlanInfoBean implements Parcelable {

    /**
     * Gson maps the JSON key "date" onto this field named day.
     */
    @Expose
    @SerializedName("date")
    private Integer day;
    @Expose
    private Boolean isRest;
    @Expose
    private String name;
    @Expose
    private Integer duration;
    private String dayDesc;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * The accessors for isRest are named getRest and setRest. The Boolean is null when the JSON
     * omits the key, so unboxing it without a check throws.
     */
    public Boolean getRest() {
        return isRest;
    }

    public void setRest(Boolean rest) {
        isRest = rest;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    @Override
    public String toString() {
        return "PlanInfoBean{" +
                "day=" + day +
                ", isRest=" + isRest +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: day, isRest, name, duration. writeValue keeps
        // null for the boxed Integer and Boolean.
        dest.writeValue(this.day);
        dest.writeValue(this.isRest);
        dest.writeString(this.name);
        dest.writeValue(this.duration);
    }

    public PlanInfoBean() {
    }

    protected PlanInfoBean(Parcel in) {
        this.day = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isRest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlanInfoBean> CREATOR = new Parcelable.Creator<PlanInfoBean>() {
        @Override
        public PlanInfoBean createFromParcel(Parcel source) {
            return new PlanInfoBean(source);
        }

        @Override
        public PlanInfoBean[] newArray(int size) {
            return new PlanInfoBean[size];
        }
    };
}

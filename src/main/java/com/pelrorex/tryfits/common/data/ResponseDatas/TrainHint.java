/*
 * Holds one hint inside a segment: a start value, a duration and a URL. Gson fills the fields from
 * JSON. writeToParcel and the Parcel constructor copy them in the same fixed order, and
 * TimerSegment rebuilds its hint list through this class's CREATOR.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class TrainHint implements Parcelable {
    @Expose
    private Integer startAt;
    @Expose
    private Integer duration;
    @Expose
    private String url;

    public Integer getStartAt() {
        return startAt;
    }

    public void setStartAt(Integer startAt) {
        this.startAt = startAt;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "TrainHint{" +
                "startAt=" + startAt +
                ", duration=" + duration +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * The write order, start, duration and then url, must match the constructor. writeValue keeps
     * null Integers intact through the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.startAt);
        dest.writeValue(this.duration);
        dest.writeString(this.url);
    }

    public TrainHint() {
    }

    /**
     * This reads the three values back in the order they were written. Each Integer is read with
     * readValue and cast back, so a null comes back as null.
     */
    protected TrainHint(Parcel in) {
        this.startAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.url = in.readString();
    }

    /**
     * TimerSegment's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild
     * each hint.
     */
    public static final Parcelable.Creator<TrainHint> CREATOR = new Parcelable.Creator<TrainHint>() {
        @Override
        public TrainHint createFromParcel(Parcel source) {
            return new TrainHint(source);
        }

        @Override
        public TrainHint[] newArray(int size) {
            return new TrainHint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

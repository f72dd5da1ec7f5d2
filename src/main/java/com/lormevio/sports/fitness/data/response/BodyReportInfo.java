/*
 * Describes one detail entry of a body report: a name, a description and an integer duration. It
 * is parsed from JSON and parceled in the order name, description, duration. The protected Parcel
 * constructor reads that same order and is reached through CREATOR, which BodyReport uses to
 * rebuild its list.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class BodyReportInfo implements Parcelable {

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    private int duration;

    /**
     * Restated because declaring the Parcel constructor removes the implicit no-arg constructor.
     */
    public BodyReportInfo() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.duration);
    }

    protected BodyReportInfo(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<BodyReportInfo> CREATOR = new Parcelable.Creator<BodyReportInfo>() {
        @Override
        public BodyReportInfo createFromParcel(Parcel source) {
            return new BodyReportInfo(source);
        }

        @Override
        public BodyReportInfo[] newArray(int size) {
            return new BodyReportInfo[size];
        }
    };
}

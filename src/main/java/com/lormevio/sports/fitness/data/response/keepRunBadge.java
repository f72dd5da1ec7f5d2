/*
 * Carries the data for a run badge: whether to show it, a title, and a set of totals for days,
 * time, calorie, count and distance. The package-private fields are annotated for Gson and filled
 * from JSON keys of the same names. The class implements Parcelable, so writeToParcel and the
 * Parcel constructor handle all seven fields in one shared order. Every field except title is a
 * primitive, so absent keys leave false, 0 or 0.0 rather than null.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class keepRunBadge implements Parcelable {
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * directly without going through the setters.
     */
    @Expose
    boolean show;

    @Expose
    String title;

    @Expose
    int days;

    @Expose
    long time;

    @Expose
    int calorie;

    @Expose
    int count;

    @Expose
    float distance;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // show is written as one byte and read back as true for any nonzero value. Because the
        // fields mix byte, string, int, long and float, the order is critical: a reader that falls
        // out of step reads values of the wrong width.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.days);
        dest.writeLong(this.time);
        dest.writeInt(this.calorie);
        dest.writeInt(this.count);
        dest.writeFloat(this.distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public keepRunBadge() {
    }

    protected keepRunBadge(Parcel in) {
        this.show = in.readByte() != 0;
        this.title = in.readString();
        this.days = in.readInt();
        this.time = in.readLong();
        this.calorie = in.readInt();
        this.count = in.readInt();
        this.distance = in.readFloat();
    }

    public static final Creator<keepRunBadge> CREATOR = new Creator<keepRunBadge>() {
        @Override
        public keepRunBadge createFromParcel(Parcel source) {
            return new keepRunBadge(source);
        }

        @Override
        public keepRunBadge[] newArray(int size) {
            return new keepRunBadge[size];
        }
    };

    @Override
    public String toString() {
        return "keepRunBadge{" +
                "show=" + show +
                ", title='" + title + '\'' +
                ", days=" + days +
                ", time=" + time +
                ", calorie=" + calorie +
                ", count=" + count +
                ", distance=" + distance +
                '}';
    }
}

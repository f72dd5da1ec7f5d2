/*
 * Summarises a user's achievement standing from a Gson-mapped response: a total, the current and
 * next names, and progress given both as a double and as a preformatted string. The double and the
 * string are stored separately, and no method keeps them in step. Both are parcelled in the same
 * fixed order that the Parcel constructor reads.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserAchievementInfo implements Parcelable {

    /**
     * Primitive int, so it defaults to 0 when the JSON omits it.
     */
    @Expose
    private int total;
    @Expose
    private String currentName;
    @Expose
    private String nextName;
    /**
     * A double, so it defaults to 0.0 when absent. The range and scale come from the server and
     * are not checked here.
     */
    @Expose
    private double progress;
    /**
     * Display text held apart from progress. Setting one leaves the other unchanged.
     */
    @Expose
    private String progressStr;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getProgressStr() {
        return progressStr;
    }

    public void setProgressStr(String progressStr) {
        this.progressStr = progressStr;
    }

    @Override
    public String toString() {
        return "UserAchievementInfo{" +
                "total=" + total +
                ", currentName='" + currentName + '\'' +
                ", nextName='" + nextName + '\'' +
                ", progress=" + progress +
                ", progressStr='" + progressStr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is int, string, string, double, string. The Parcel constructor must read the
        // same types in the same order, or values shift into the wrong fields.
        dest.writeInt(this.total);
        dest.writeString(this.currentName);
        dest.writeString(this.nextName);
        dest.writeDouble(this.progress);
        dest.writeString(this.progressStr);
    }

    public UserAchievementInfo() {
    }

    /**
     * Mirror of writeToParcel. readDouble must sit exactly where writeDouble was called, or the
     * following string is read from the wrong bytes.
     */
    protected UserAchievementInfo(Parcel in) {
        this.total = in.readInt();
        this.currentName = in.readString();
        this.nextName = in.readString();
        this.progress = in.readDouble();
        this.progressStr = in.readString();
    }

    public static final Parcelable.Creator<UserAchievementInfo> CREATOR = new Parcelable.Creator<UserAchievementInfo>() {
        @Override
        public UserAchievementInfo createFromParcel(Parcel source) {
            return new UserAchievementInfo(source);
        }

        @Override
        public UserAchievementInfo[] newArray(int size) {
            return new UserAchievementInfo[size];
        }
    };
}

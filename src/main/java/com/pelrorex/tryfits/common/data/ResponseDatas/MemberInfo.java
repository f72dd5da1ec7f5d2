/*
 * Models a member's profile and training totals. Gson fills it from JSON, and it can be passed
 * between components as a Parcelable. Unlike most response models here, nearly every field has a
 * setter, so callers can update a loaded member in place. isAppVip is the only field without one.
 * writeToParcel and the Parcel constructor must keep the same order of nine values.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class MemberInfo implements Parcelable {

    @Expose
    private String userId;

    @Expose
    private String name;

    @Expose
    private String avatarUrl;

    @Expose
    private boolean isAppVip;

    @Expose
    private boolean isSelf;

    @Expose
    private int trainDays;

    @Expose
    private int time;

    /**
     * Stored as a float, and it goes through a Parcel with writeFloat and readFloat. It must not
     * be switched to int on only one side.
     */
    @Expose
    private float calorie;

    @Expose
    private String latestTrainTime;

    public MemberInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Sets the isSelf field, which is read back through isSelf().
     */
    public void setSelf(boolean Self) {
        this.isSelf = Self;
    }

    public int getTrainDays() {
        return trainDays;
    }

    public void setTrainDays(int trainDays) {
        this.trainDays = trainDays;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getLatestTrainTime() {
        return latestTrainTime;
    }

    public void setLatestTrainTime(String latestTrainTime) {
        this.latestTrainTime = latestTrainTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        // Each boolean is written as 1 or 0. The constructor maps any nonzero byte back to true.
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.trainDays);
        dest.writeInt(this.time);
        dest.writeFloat(this.calorie);
        dest.writeString(this.latestTrainTime);
    }

    /**
     * Rebuilds every field in exactly the order writeToParcel wrote them.
     */
    protected MemberInfo(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.isAppVip = in.readByte() != 0;
        this.isSelf = in.readByte() != 0;
        this.trainDays = in.readInt();
        this.time = in.readInt();
        this.calorie = in.readFloat();
        this.latestTrainTime = in.readString();
    }

    public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}

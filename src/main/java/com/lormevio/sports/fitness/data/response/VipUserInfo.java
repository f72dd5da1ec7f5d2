/*
 * Holds a user's profile and membership state, annotated for Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor work as a pair: they write
 * and read the same six fields in the same order, and CREATOR links them for the framework.
 * appVipEndTime is kept as the raw string received, and nothing in this class parses it.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class VipUserInfo implements Parcelable {

    @Expose
    private String userId;//用户唯一标识

    @Expose
    private String name;

    @Expose
    private String avatar;

    @Expose
    private String appVipEndTime;

    @Expose
    private String registerChannel;

    @Expose
    private boolean isAppVip;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAppVipEndTime() {
        return appVipEndTime;
    }

    public void setAppVipEndTime(String appVipEndTime) {
        this.appVipEndTime = appVipEndTime;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public void setAppVip(boolean appVip) {
        isAppVip = appVip;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.appVipEndTime);
        dest.writeString(this.registerChannel);
        // The flag is written as a single byte, 1 for true and 0 for false, and the constructor
        // reads any nonzero byte back as true.
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
    }

    public VipUserInfo() {
    }

    /**
     * The reads run in exactly the order writeToParcel writes. Adding or moving a field in one
     * method without the other shifts every later read onto the wrong value.
     */
    protected VipUserInfo(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.appVipEndTime = in.readString();
        this.registerChannel = in.readString();
        this.isAppVip = in.readByte() != 0;
    }

    /**
     * Lets the framework rebuild single instances and arrays of them from a parcel.
     */
    public static final Creator<VipUserInfo> CREATOR = new Creator<VipUserInfo>() {
        @Override
        public VipUserInfo createFromParcel(Parcel source) {
            return new VipUserInfo(source);
        }

        @Override
        public VipUserInfo[] newArray(int size) {
            return new VipUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "VipUserInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", appVipEndTime='" + appVipEndTime + '\'' +
                ", registerChannel='" + registerChannel + '\'' +
                ", isAppVip=" + isAppVip +
                '}';
    }
}

/*
 * Models one user placed on a running-track view. userId, avatar, distance and moment come from
 * JSON through @Expose. isSelf and the layout numbers (margins, view size, track, and the moment
 * pointer's margin and side) are set only through setters. All twelve fields are parcelled in one
 * fixed order. compareTo sorts instances by distance, with null distances going last.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;

@Keep
public class UserRunModel implements Parcelable, Comparable<UserRunModel> {

    @Expose
    private String userId;
    @Expose
    private String avatar;
    /**
     * A boxed Integer, so a missing JSON value stays null instead of 0. compareTo and the parcel
     * code both handle that null.
     */
    @Expose
    private Integer distance;
    @Expose
    private UserShuffleMoment moment;
    private boolean isSelf;

    /**
     * 距离底部距离
     */
    private int marginBottom;

    /**
     * 距离左边距离
     */
    private int marginLeft;

    private int userViewWidth;
    private int userViewHeight;

    /**
     * 跑道
     */
    private int runTrack;

    /**
     * 头像指向moment的尖点的margin
     */
    private int momentPointMargin;
    /**
     * 头像指向moment的尖点是否在左边
     */
    private boolean momentPointLeft;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public UserShuffleMoment getMoment() {
        return moment;
    }

    public void setMoment(UserShuffleMoment moment) {
        this.moment = moment;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public UserRunModel() {
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getRunTrack() {
        return runTrack;
    }

    public void setRunTrack(int runTrack) {
        this.runTrack = runTrack;
    }

    public int getMomentPointMargin() {
        return momentPointMargin;
    }

    public void setMomentPointMargin(int momentPointMargin) {
        this.momentPointMargin = momentPointMargin;
    }

    public boolean isMomentPointLeft() {
        return momentPointLeft;
    }

    public void setMomentPointLeft(boolean momentPointLeft) {
        this.momentPointLeft = momentPointLeft;
    }

    public int getUserViewWidth() {
        return userViewWidth;
    }

    public void setUserViewWidth(int userViewWidth) {
        this.userViewWidth = userViewWidth;
    }

    public int getUserViewHeight() {
        return userViewHeight;
    }

    public void setUserViewHeight(int userViewHeight) {
        this.userViewHeight = userViewHeight;
    }

    /**
     * Orders by distance ascending. Elements with a null distance sort after all others and are
     * equal among themselves.
     */
    @Override
    public int compareTo(@NonNull UserRunModel other) {
        Integer thisDistance = getDistance();
        Integer otherDistance = other.getDistance();
        // Example: distances 5, null and 3 sort to 3, 5, null. When this distance is null and the
        // other is 7, the method returns 1, placing this instance later.
        if (thisDistance == null || otherDistance == null) {
            return thisDistance == null ? (otherDistance == null ? 0 : 1) : -1;
        } else {
            return thisDistance.compareTo(otherDistance);
        }
    }

    @Override
    public String toString() {
        return "UserRunModel{" +
                "userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", distance=" + distance +
                ", moment=" + moment +
                ", marginBottom=" + marginBottom +
                ", marginLeft=" + marginLeft +
                ", runTrack=" + runTrack +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        // writeValue tags the value with its type, so a null distance is written as a null marker
        // and not as a number.
        dest.writeValue(this.distance);
        dest.writeParcelable(this.moment, flags);
        // Booleans are written as single bytes, 1 or 0. The Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.marginBottom);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.userViewWidth);
        dest.writeInt(this.userViewHeight);
        dest.writeInt(this.runTrack);
        dest.writeInt(this.momentPointMargin);
        dest.writeByte(this.momentPointLeft ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read all twelve values in writeToParcel's order. readValue restores a null distance as
     * null, and the cast stays valid because only an Integer or null was written.
     */
    protected UserRunModel(Parcel in) {
        this.userId = in.readString();
        this.avatar = in.readString();
        this.distance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moment = in.readParcelable(UserShuffleMoment.class.getClassLoader());
        this.isSelf = in.readByte() != 0;
        this.marginBottom = in.readInt();
        this.marginLeft = in.readInt();
        this.userViewWidth = in.readInt();
        this.userViewHeight = in.readInt();
        this.runTrack = in.readInt();
        this.momentPointMargin = in.readInt();
        this.momentPointLeft = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserRunModel> CREATOR = new Parcelable.Creator<UserRunModel>() {
        @Override
        public UserRunModel createFromParcel(Parcel source) {
            return new UserRunModel(source);
        }

        @Override
        public UserRunModel[] newArray(int size) {
            return new UserRunModel[size];
        }
    };
}

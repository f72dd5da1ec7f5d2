/*
 * Represents one recommended user from a Gson-mapped response, renaming the keys _id, avatar and
 * fan onto id, avatarUrl and fanCount. It also carries a localFollowStatus that defaults to -1.
 * Only the five server-side fields are parcelled, so localFollowStatus is not part of the parcel.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class UserRecommendation implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatarUrl;
    @Expose
    @SerializedName("fan")
    private int fanCount;
    /**
     * Server-reported status; a primitive int, so it is 0 when the key is missing.
     */
    @Expose
    private int followStatus;

    //-1表示默认，没有改变过
    @Expose
    private int localFollowStatus = -1;

    public UserRecommendation() {
    }

    /**
     * Rebuilds the five parcelled fields in write order. localFollowStatus is not read, so it
     * takes its initializer value of -1 on every instance created from a Parcel.
     */
    protected UserRecommendation(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.fanCount = in.readInt();
        this.followStatus = in.readInt();
    }

    public int getLocalFollowStatus() {
        return localFollowStatus;
    }

    public void setLocalFollowStatus(int localFollowStatus) {
        this.localFollowStatus = localFollowStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public String toString() {
        return "UserRecommendation{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", fanCount=" + fanCount +
                ", followStatus=" + followStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five values in the order string, string, string, int, int, matching the Parcel
        // constructor. Any field added here must also be added there at the same position.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.fanCount);
        dest.writeInt(this.followStatus);
    }

    public static final Parcelable.Creator<UserRecommendation> CREATOR = new Parcelable.Creator<UserRecommendation>() {
        @Override
        public UserRecommendation createFromParcel(Parcel source) {
            return new UserRecommendation(source);
        }

        @Override
        public UserRecommendation[] newArray(int size) {
            return new UserRecommendation[size];
        }
    };
}

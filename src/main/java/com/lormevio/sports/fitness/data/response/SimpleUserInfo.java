/*
 * Describes a short user profile read from JSON by Gson: ids, avatar, location, name, follow
 * status, sign, team data and three flags. It can also be passed as a Parcelable. Strings are
 * parcelled with writeString and the nullable followStatus with writeValue. Each boolean is
 * written as one byte, 1 for true and 0 for false. writeToParcel and the Parcel constructor handle
 * all thirteen fields in the same order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SimpleUserInfo implements Parcelable {
    /**
     * Filled from the JSON key "_id"; this is a separate value from userId, which maps to the key
     * "userId".
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String userId;
    @Expose
    private String avatar;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String userName;
    /**
     * Boxed Integer, so a missing key leaves null; writeValue and readValue keep that null across
     * a parcel.
     */
    @Expose
    private Integer followStatus;
    @Expose
    private String sign;
    /**
     * Gson matches the field name, so the JSON key is "isSelf", while the accessors are isSelf()
     * and setSelf().
     */
    @Expose
    private boolean isSelf;
    @Expose
    private boolean enableTeam;
    @Expose
    private String teamId;
    /**
     * Filled from the JSON key "topTeamAchievementName".
     */
    @Expose
    @SerializedName("topTeamAchievementName")
    private String teamAchievement;
    /**
     * Gson reads this from the key "isAppVip", while the accessors drop the prefix and are named
     * isAppVip() and setAppVip().
     */
    @Expose
    private boolean isAppVip;//是否APPVip

    public SimpleUserInfo() {
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public void setAppVip(boolean appVip) {
        isAppVip = appVip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(Integer followStatus) {
        this.followStatus = followStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isEnableTeam() {
        return enableTeam;
    }

    public void setEnableTeam(boolean enableTeam) {
        this.enableTeam = enableTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamAchievement() {
        return teamAchievement;
    }

    public void setTeamAchievement(String teamAchievement) {
        this.teamAchievement = teamAchievement;
    }

    /**
     * Numbers and booleans print bare while strings print inside single quotes, so a null
     * followStatus shows followStatus=null and a null avatar shows avatar='null'.
     */
    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", userName='" + userName + '\'' +
                ", followStatus=" + followStatus +
                ", sign='" + sign + '\'' +
                ", isSelf=" + isSelf +
                ", enableTeam=" + enableTeam +
                ", teamId='" + teamId + '\'' +
                ", teamAchievement='" + teamAchievement + '\'' +
                '}';
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel in) {
            return new SimpleUserInfo(in);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings and the boxed followStatus in declaration order and puts a byte wherever
     * a boolean sits; the Parcel constructor reads back in the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.userName);
        dest.writeValue(this.followStatus);
        dest.writeString(this.sign);
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableTeam ? (byte) 1 : (byte) 0);
        dest.writeString(this.teamId);
        dest.writeString(this.teamAchievement);
        // isAppVip is written last, so the Parcel constructor must read it last as well.
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the fields in write order; any nonzero byte is read as true.
     */
    protected SimpleUserInfo(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.avatar = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.userName = in.readString();
        // The cast is valid because writeValue stored a boxed Integer or a null marker at this
        // position.
        this.followStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sign = in.readString();
        this.isSelf = in.readByte() != 0;
        this.enableTeam = in.readByte() != 0;
        this.teamId = in.readString();
        this.teamAchievement = in.readString();
        this.isAppVip = in.readByte() != 0;
    }
}

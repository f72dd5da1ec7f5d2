/*
 * Carries a user's profile and activity totals, decoded from JSON by Gson, and passes them between
 * Android components as a Parcelable. Gson creates the object through the public no-argument
 * constructor and assigns fields by reflection, honoring the @SerializedName keys. writeToParcel
 * writes the fields in one fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them in that same sequence. This includes the five fields declared below
 * writeToParcel, which sit at the end of the stream. The getters and setters pass values through
 * unchanged.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppVipInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserNotifications;

@Keep
public class MomentUserInfo implements Parcelable{
    /**
     * The numeric fields down to followStatus are boxed Integer, so a key absent from the JSON
     * stays null; they are parcelled with writeValue so that null survives the round trip.
     */
    @Expose
    private Integer momentCount;
    @Expose
    private String name;// 姓名
    @Expose
    @SerializedName("avatar")
    private String avatarUrl;
    @Expose
    private Integer time;// 运动时间
    @Expose
    private Integer calorie;
    @Expose
    private Integer count;
    @Expose
    private Integer fan;// 粉丝数
    @Expose
    private Integer follow;// 关注人数
    /**
     * Filled from the JSON key cover; oAvatarUrl below is mapped from the key oAvatar in the same
     * way.
     */
    @Expose
    @SerializedName("cover")
    private String coverUrl;
    @Expose
    private String province;// 来自的省份
    @Expose
    private String city;// 来自的城市
    @Expose
    private String sign;// 签名
    @Expose
    private Integer gender;// 性别
    @Expose
    private Integer followStatus;// 是否关注
    @Expose
    private boolean isSelf;// 是否是本人
    @Expose
    private String shareUrl;
    @Expose
    @SerializedName("oAvatar")
    private String oAvatarUrl;

    /**
     * From here the counters are primitive int, so a missing key becomes 0 instead of null, and
     * they are parcelled with writeInt; for example, a response without distance reads back as 0
     * after a round trip, while one without fan reads back as null.
     */
    @Expose
    private int trainDaysCount;
    @Expose
    private int distance;
    @Expose
    private int articleCount;
    @Expose
    private int answersCount;
    @Expose
    private int likeCount;
    @Expose
    private int likedCount;
    @Expose
    private int favoritesCount;
    @Expose
    private int questionsCount;
    /**
     * Parcelled with writeParcelable, which compiles only because UserNotifications implements
     * Parcelable; null is written as a null marker and read back as null.
     */
    @Expose
    private UserNotifications myNewNotifications;
    @Expose
    private int allTime;
    @Expose
    private int allCount;
    @Expose
    private int allCalorie;
    /**
     * Primitive, so it is false when absent; nothing in this class ties it to teamId, which may be
     * set or null either way.
     */
    @Expose
    private boolean enableTeam;
    @Expose
    private String teamId;

    @Expose
    private String userId;

    public Integer getMomentCount() {
        return momentCount;
    }

    public void setMomentCount(Integer momentCount) {
        this.momentCount = momentCount;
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

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getFan() {
        return fan;
    }

    public void setFan(Integer fan) {
        this.fan = fan;
    }

    public Integer getFollow() {
        return follow;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(Integer followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getoAvatarUrl() {
        return oAvatarUrl;
    }

    public void setoAvatarUrl(String oAvatarUrl) {
        this.oAvatarUrl = oAvatarUrl;
    }

    public int getTrainDaysCount() {
        return trainDaysCount;
    }

    public void setTrainDaysCount(int trainDaysCount) {
        this.trainDaysCount = trainDaysCount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public UserNotifications getMyNewNotifications() {
        return myNewNotifications;
    }

    public void setMyNewNotifications(UserNotifications myNewNotifications) {
        this.myNewNotifications = myNewNotifications;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getAllCalorie() {
        return allCalorie;
    }

    public void setAllCalorie(int allCalorie) {
        this.allCalorie = allCalorie;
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



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * isAppVip is declared further down but is read and written here like the other fields; as a
     * primitive, it is false when the JSON omits it.
     */
    public boolean isAppVip() {
        return isAppVip;
    }

    public void setAppVip(boolean appVip) {
        isAppVip = appVip;
    }

    /**
     * Returns the raw string from the JSON; no date parsing happens in this class.
     */
    public String getAppVipEndTime() {
        return appVipEndTime;
    }

    public void setAppVipEndTime(String appVipEndTime) {
        this.appVipEndTime = appVipEndTime;
    }

    public AppVipInfo getAppVipinfo() {
        return appVipinfo;
    }

    public void setAppVipinfo(AppVipInfo appVipinfo) {
        this.appVipinfo = appVipinfo;
    }



    /**
     * Returns 0, declaring that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The method used for each field
     * (writeValue for Integer, writeInt for int, writeByte for boolean, writeString,
     * writeParcelable) must also match the reader, or every later field is read from the wrong
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.momentCount);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeValue(this.time);
        dest.writeValue(this.calorie);
        dest.writeValue(this.count);
        dest.writeValue(this.fan);
        dest.writeValue(this.follow);
        dest.writeString(this.coverUrl);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.sign);
        dest.writeValue(this.gender);
        dest.writeValue(this.followStatus);
        // Booleans are written as 1 or 0 and restored with a != 0 test.
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareUrl);
        dest.writeString(this.oAvatarUrl);
        dest.writeInt(this.trainDaysCount);
        dest.writeInt(this.distance);
        dest.writeInt(this.articleCount);
        dest.writeInt(this.answersCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.likedCount);
        dest.writeInt(this.favoritesCount);
        dest.writeInt(this.questionsCount);
        dest.writeParcelable(this.myNewNotifications, flags);
        dest.writeInt(this.allTime);
        dest.writeInt(this.allCount);
        dest.writeInt(this.allCalorie);
        dest.writeByte(this.enableTeam ? (byte) 1 : (byte) 0);
        dest.writeString(this.teamId);
        dest.writeString(this.userId);
        // The five fields declared after this method follow userId in the stream, in their
        // declaration order.
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.appVipEndTime);
        dest.writeParcelable(this.appVipinfo, flags);
        // Both badges share the keepRunBadge type and are written after appVipinfo, train badge
        // first; the reader takes them in that same order.
        dest.writeParcelable(this.mkeepTrainBadge, flags);
        dest.writeParcelable(this.mkeepRunBadge, flags);
    }

    @Expose
    private boolean isAppVip;
    @Expose
    private String appVipEndTime;

    /**
     * Package-private, unlike the other fields; reached from outside through getAppVipinfo and
     * setAppVipinfo.
     */
    @Expose
    AppVipInfo appVipinfo;


    /**
     * The JSON key keepTrainBadge is mapped onto a field of type keepRunBadge, the same type as
     * mkeepRunBadge below; the m prefix exists only on the Java side, so renaming the field leaves
     * the JSON mapping intact.
     */
    @Expose
    @SerializedName("keepTrainBadge")
    private keepRunBadge mkeepTrainBadge;

    @Expose
    @SerializedName("keepRunBadge")
    private keepRunBadge mkeepRunBadge;

    public keepRunBadge getMkeepTrainBadge() {
        return mkeepTrainBadge;
    }

    public void setMkeepTrainBadge(keepRunBadge mkeepTrainBadge) {
        this.mkeepTrainBadge = mkeepTrainBadge;
    }

    public keepRunBadge getMkeepRunBadge() {
        return mkeepRunBadge;
    }

    public void setMkeepRunBadge(keepRunBadge mkeepRunBadge) {
        this.mkeepRunBadge = mkeepRunBadge;
    }

    /**
     * Gson uses this to create the instance before setting fields, so fields missing from the JSON
     * keep Java defaults: null for objects and boxed numbers, 0 for int, false for boolean.
     */
    public MomentUserInfo() {
    }

    /**
     * Reads values in the writer's order; for example, the first value is momentCount, read with
     * readValue, and the last two are the train badge and then the run badge.
     */
    protected MomentUserInfo(Parcel in) {
        // readValue returns null wherever writeValue stored null, so the boxed fields keep their
        // nullness.
        this.momentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.time = (Integer) in.readValue(Integer.class.getClassLoader());
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fan = (Integer) in.readValue(Integer.class.getClassLoader());
        this.follow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.coverUrl = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.sign = in.readString();
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.followStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSelf = in.readByte() != 0;
        this.shareUrl = in.readString();
        this.oAvatarUrl = in.readString();
        // readInt matches the writeInt calls for the primitive counters, which are never null.
        this.trainDaysCount = in.readInt();
        this.distance = in.readInt();
        this.articleCount = in.readInt();
        this.answersCount = in.readInt();
        this.likeCount = in.readInt();
        this.likedCount = in.readInt();
        this.favoritesCount = in.readInt();
        this.questionsCount = in.readInt();
        this.myNewNotifications = in.readParcelable(UserNotifications.class.getClassLoader());
        this.allTime = in.readInt();
        this.allCount = in.readInt();
        this.allCalorie = in.readInt();
        this.enableTeam = in.readByte() != 0;
        this.teamId = in.readString();
        this.userId = in.readString();
        this.isAppVip = in.readByte() != 0;
        this.appVipEndTime = in.readString();
        this.appVipinfo = in.readParcelable(AppVipInfo.class.getClassLoader());
        // Both badges resolve through keepRunBadge's class loader; readParcelable returns null for
        // a badge that was written as null.
        this.mkeepTrainBadge = in.readParcelable(keepRunBadge.class.getClassLoader());
        this.mkeepRunBadge = in.readParcelable(keepRunBadge.class.getClassLoader());
    }

    /**
     * Android looks up this field under the name CREATOR to rebuild MomentUserInfo from a Parcel;
     * it delegates to the protected constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<MomentUserInfo> CREATOR = new Parcelable.Creator<MomentUserInfo>() {
        @Override
        public MomentUserInfo createFromParcel(Parcel source) {
            return new MomentUserInfo(source);
        }

        @Override
        public MomentUserInfo[] newArray(int size) {
            return new MomentUserInfo[size];
        }
    };
}

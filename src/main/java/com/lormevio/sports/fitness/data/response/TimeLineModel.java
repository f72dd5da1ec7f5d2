/*
 * Holds one timeline payload as Gson maps it from JSON: lists of moments, albums, achievements and
 * gifts, plus a user object and a single achievement summary. The same object can cross Android
 * component boundaries as a Parcelable. writeToParcel emits the six fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. CREATOR is the entry point the
 * framework calls to rebuild instances. Every element type must be Parcelable and expose a
 * CREATOR, since the typed-list and parcelable calls depend on them.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserGift;

import java.util.List;

@Keep
public class TimeLineModel implements Parcelable {

    @Expose
    private List<MomentInfo> moments;

    @Expose
    private List<AlbumModel> albums;
    /**
     * Gson matches this field to the JSON key user, not to the Java field name, so renaming the
     * field keeps the mapping.
     */
    @Expose
    @SerializedName("user")
    private MomentUserInfo userInfo;
    @Expose
    private List<AchievementInfo> achievements;
    @Expose
    private List<UserGift> gifts;
    @Expose
    private UserAchievementInfo achievement;

    public List<MomentInfo> getMoments() {
        return moments;
    }

    public void setMoments(List<MomentInfo> moments) {
        this.moments = moments;
    }

    public List<AlbumModel> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
    }

    public MomentUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MomentUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<AchievementInfo> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<AchievementInfo> achievements) {
        this.achievements = achievements;
    }

    public List<UserGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<UserGift> gifts) {
        this.gifts = gifts;
    }

    public UserAchievementInfo getAchievement() {
        return achievement;
    }

    public void setAchievement(UserAchievementInfo achievement) {
        this.achievement = achievement;
    }

    @Override
    public String toString() {
        return "TimeLineModel{" +
                "moments=" + moments +
                ", albums=" + albums +
                ", userInfo=" + userInfo +
                ", achievements=" + achievements +
                ", gifts=" + gifts +
                ", achievement=" + achievement +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.moments);
        dest.writeTypedList(this.albums);
        // writeParcelable records the concrete class name ahead of the data, or a null marker, so
        // a null user survives the round trip.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeTypedList(this.achievements);
        dest.writeTypedList(this.gifts);
        dest.writeParcelable(this.achievement, flags);
    }

    /**
     * Public no-argument constructor that Gson uses to create the instance before filling fields
     * from JSON.
     */
    public TimeLineModel() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added to only one method, or at a
     * different position, shifts every later read onto the wrong bytes.
     */
    protected TimeLineModel(Parcel in) {
        this.moments = in.createTypedArrayList(MomentInfo.CREATOR);
        this.albums = in.createTypedArrayList(AlbumModel.CREATOR);
        this.userInfo = in.readParcelable(MomentUserInfo.class.getClassLoader());
        this.achievements = in.createTypedArrayList(AchievementInfo.CREATOR);
        this.gifts = in.createTypedArrayList(UserGift.CREATOR);
        this.achievement = in.readParcelable(UserAchievementInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TimeLineModel> CREATOR = new Parcelable.Creator<TimeLineModel>() {
        @Override
        public TimeLineModel createFromParcel(Parcel source) {
            return new TimeLineModel(source);
        }

        @Override
        public TimeLineModel[] newArray(int size) {
            return new TimeLineModel[size];
        }
    };
}

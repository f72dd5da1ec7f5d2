/*
 * Holds one feed moment decoded from JSON by Gson and passes it between Android components as a
 * Parcelable. Gson fills the @Expose fields by reflection, and two JSON keys are renamed through
 * @SerializedName. The getters and setters give other code plain access to those fields.
 * writeToParcel flattens every field into a Parcel in a fixed order, including the nested likers,
 * comments, repost and VIP info. The Parcel constructor reads them back in that same order, and
 * CREATOR is the hook Android calls to run it, so the two sequences must stay aligned field by
 * field.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MomentModel implements Parcelable {

    /**
     * Boxed Boolean and Integer fields stay null when the JSON leaves them out, while the
     * primitive fields further down fall back to false or 0.
     */
    @Expose
    private Boolean canDeleted;
    @Expose
    private String userId;
    @Expose
    private String name;
    @Expose
    private Boolean isSelf;
    @Expose
    private String createTime;
    @Expose
    @SerializedName("avatar")
    private String avatarUrl;
    @Expose
    private String mImg;
    @Expose
    private String img;
    @Expose
    private String imgSize;
    @Expose
    private String mImgSize;
    @Expose
    private String content;
    @Expose
    private String title;
    @Expose
    private Integer duration;
    @Expose
    private Integer calorie;
    @Expose
    private Integer count;
    @Expose
    private String feedback;
    @Expose
    private Integer followStatus;
    @Expose
    private Integer commentCount;
    @Expose
    private Integer likeCount;
    @Expose
    private String shareUrl;
    /**
     * The element type has to be Parcelable with a CREATOR, because writeToParcel uses
     * writeTypedList and the Parcel constructor rebuilds the list with UserSimpleInfo.CREATOR.
     */
    @Expose
    private List<UserSimpleInfo> likers;
    @Expose
    private Boolean liked;
    @Expose
    private Integer type;
    /**
     * Parcelled the same way as likers, through writeTypedList and CommentModel.CREATOR.
     */
    @Expose
    private List<CommentModel> comments;
    @Expose
    @SerializedName("thumb")
    private String thumbUrl;
    /**
     * Nested as its own Parcelable and written with writeParcelable, so a null repost comes back
     * as null.
     */
    @Expose
    private RepostMomentModel repostMoment;
    @Expose
    private Integer totalCalorie;
    @Expose
    private Integer totalDuration;
    @Expose
    private Integer totalTimes;

    /**
     * Primitive fields from here on default to 0 or false when absent. They are parcelled with
     * writeInt or writeByte rather than writeValue, so they can never read back as null.
     */
    @Expose
    private String subTitle;
    @Expose
    private String titleImg;
    @Expose
    private String titleUrl;
    @Expose
    private int favoritesCount;
    @Expose
    private boolean favorited;
    @Expose
    private String questionId;

    @Expose
    private int teamMomentStatus;

    @Expose
    private boolean isAppVip;

    /**
     * Package-private, so code in the same package can reach it directly as well as through its
     * accessors. It is the last value written to and read from the Parcel.
     */
    @Expose
    AppVipInfo appVipinfo;

    /**
     * Two getter and setter pairs share this one primitive flag: isAppVip with setAppVip(boolean),
     * and getAppVip with setAppVip(Boolean).
     */
    public boolean isAppVip() {
        return isAppVip;
    }

    public void setAppVip(boolean appVip) {
        isAppVip = appVip;
    }

    public AppVipInfo getAppVipinfo() {
        return appVipinfo;
    }

    public void setAppVipinfo(AppVipInfo appVipinfo) {
        this.appVipinfo = appVipinfo;
    }

    /**
     * Boxes the primitive flag, so this getter never returns null.
     */
    public Boolean getAppVip() {
        return isAppVip;
    }

    /**
     * Unboxes into the primitive field, so the argument must not be null; a null would throw
     * NullPointerException.
     */
    public void setAppVip(Boolean appVip) {
        isAppVip = appVip;
    }

    public Boolean getCanDeleted() {
        return canDeleted;
    }

    public void setCanDeleted(Boolean canDeleted) {
        this.canDeleted = canDeleted;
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

    public Boolean getSelf() {
        return isSelf;
    }

    public void setSelf(Boolean self) {
        isSelf = self;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public String getmImgSize() {
        return mImgSize;
    }

    public void setmImgSize(String mImgSize) {
        this.mImgSize = mImgSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Integer getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(Integer followStatus) {
        this.followStatus = followStatus;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<UserSimpleInfo> getLikers() {
        return likers;
    }

    public void setLikers(List<UserSimpleInfo> likers) {
        this.likers = likers;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public RepostMomentModel getRepostMoment() {
        return repostMoment;
    }

    public void setRepostMoment(RepostMomentModel repostMoment) {
        this.repostMoment = repostMoment;
    }

    public Integer getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(Integer totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public Integer getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Integer totalDuration) {
        this.totalDuration = totalDuration;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getTeamMomentStatus() {
        return teamMomentStatus;
    }

    public void setTeamMomentStatus(int teamMomentStatus) {
        this.teamMomentStatus = teamMomentStatus;
    }

    /**
     * Builds a debug string field by field, and nested lists and the repost print through their
     * own toString. String values are wrapped in single quotes and other values are printed bare,
     * so a null name shows as name='null' and a null duration as duration=null.
     */
    @Override
    public String toString() {
        return "MomentModel{" +
                "canDeleted=" + canDeleted +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", isSelf=" + isSelf +
                ", createTime='" + createTime + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", mImg='" + mImg + '\'' +
                ", img='" + img + '\'' +
                ", imgSize='" + imgSize + '\'' +
                ", mImgSize='" + mImgSize + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", calorie=" + calorie +
                ", count=" + count +
                ", feedback='" + feedback + '\'' +
                ", followStatus=" + followStatus +
                ", commentCount=" + commentCount +
                ", likeCount=" + likeCount +
                ", shareUrl='" + shareUrl + '\'' +
                ", likers=" + likers +
                ", liked=" + liked +
                ", type=" + type +
                ", comments=" + comments +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", repostMoment=" + repostMoment +
                ", totalCalorie=" + totalCalorie +
                ", totalDuration=" + totalDuration +
                ", totalTimes=" + totalTimes +
                ", subTitle='" + subTitle + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", favoritesCount=" + favoritesCount +
                ", favorited=" + favorited +
                ", questionId='" + questionId + '\'' +
                ", teamMomentStatus=" + teamMomentStatus +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor. Each value must be read back
     * with the matching read call at the same position, or every later field is decoded from the
     * wrong bytes. Boxed values go through writeValue, which tags the type and allows null;
     * Strings go through writeString, which also encodes null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.canDeleted);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeValue(this.isSelf);
        dest.writeString(this.createTime);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.mImg);
        dest.writeString(this.img);
        dest.writeString(this.imgSize);
        dest.writeString(this.mImgSize);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeValue(this.duration);
        dest.writeValue(this.calorie);
        dest.writeValue(this.count);
        dest.writeString(this.feedback);
        dest.writeValue(this.followStatus);
        dest.writeValue(this.commentCount);
        dest.writeValue(this.likeCount);
        dest.writeString(this.shareUrl);
        // writeTypedList writes a length before the items, with -1 for a null list, so
        // createTypedArrayList can give back null or a list of the same size.
        dest.writeTypedList(this.likers);
        dest.writeValue(this.liked);
        dest.writeValue(this.type);
        dest.writeTypedList(this.comments);
        dest.writeString(this.thumbUrl);
        // Passing the flags on lets the nested Parcelable see the same write context as this
        // object.
        dest.writeParcelable(this.repostMoment, flags);
        dest.writeValue(this.totalCalorie);
        dest.writeValue(this.totalDuration);
        dest.writeValue(this.totalTimes);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleImg);
        dest.writeString(this.titleUrl);
        dest.writeInt(this.favoritesCount);
        // A boolean is stored as one byte: true is written as 1 and false as 0.
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
        dest.writeString(this.questionId);
        dest.writeInt(this.teamMomentStatus);
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.appVipinfo, flags);
    }

    /**
     * A no-argument constructor of the kind reflection-based libraries such as Gson can call.
     * Every field starts as null, 0 or false.
     */
    public MomentModel() {
    }

    /**
     * Rebuilds a moment from a Parcel produced by writeToParcel, reading the fields in exactly the
     * same order. readValue returns Object, hence the casts, and the class loader passed with it
     * resolves the stored type tag.
     */
    protected MomentModel(Parcel in) {
        this.canDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.userId = in.readString();
        this.name = in.readString();
        this.isSelf = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.createTime = in.readString();
        this.avatarUrl = in.readString();
        this.mImg = in.readString();
        this.img = in.readString();
        this.imgSize = in.readString();
        this.mImgSize = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.feedback = in.readString();
        this.followStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shareUrl = in.readString();
        // Each element is rebuilt with its type's CREATOR; a list that was null when written comes
        // back as null, not as an empty list.
        this.likers = in.createTypedArrayList(UserSimpleInfo.CREATOR);
        this.liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.comments = in.createTypedArrayList(CommentModel.CREATOR);
        this.thumbUrl = in.readString();
        // readParcelable needs a class loader that can load RepostMomentModel; AppVipInfo is read
        // the same way at the end.
        this.repostMoment = in.readParcelable(RepostMomentModel.class.getClassLoader());
        this.totalCalorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subTitle = in.readString();
        this.titleImg = in.readString();
        this.titleUrl = in.readString();
        this.favoritesCount = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for favorited; the same
        // pattern restores isAppVip below.
        this.favorited = in.readByte() != 0;
        this.questionId = in.readString();
        this.teamMomentStatus = in.readInt();
        this.isAppVip = in.readByte() != 0;
        this.appVipinfo = in.readParcelable(AppVipInfo.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild MomentModel objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<MomentModel> CREATOR = new Parcelable.Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel source) {
            return new MomentModel(source);
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };
}

/*
 * Holds one feed entry decoded from JSON by Gson and passes it between Android components as a
 * Parcelable. Gson creates it through the no-argument constructor and fills fields by reflection,
 * using the @SerializedName keys where the JSON name differs from the field name and the field's
 * own name everywhere else. writeToParcel flattens the fields in one fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two must always change together. The getters and setters pass values through unchanged, with
 * no checks or defaults.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppVipInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticlesMomentsTagInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MomentInfo implements Parcelable{
    /**
     * Values compared against the type field; there is no constant for 4, so code that maps type
     * to a view or an index must not assume a contiguous 0 to 6 range.
     */
    public static final int Moment_Type = 0;
    public static final int Article_Type = 1;
    public static final int Repost_Type = 2;
    public static final int Run_Type = 3;
    public static final int Answer_Type = 5;
    public static final int Team_Type = 6;

    /**
     * Package-private, unlike the other fields; Gson still fills it by reflection, and it is the
     * last value in the parcel, after answerShortContent.
     */
    @Expose
    AppVipInfo appVipinfo;

    public AppVipInfo getAppVipinfo() {
        return appVipinfo;
    }

    public void setAppVipinfo(AppVipInfo appVipinfo) {
        this.appVipinfo = appVipinfo;
    }

    /**
     * Autoboxes the primitive isAppVip, so the result is never null; the setter unboxes its
     * argument and throws NullPointerException if it is passed null.
     */
    public Boolean getAppVip() {
        return isAppVip;
    }

    public void setAppVip(Boolean appVip) {
        isAppVip = appVip;
    }

    @Expose
    private boolean isAppVip;
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String createTime;
    /**
     * img, mImg and sImg arrive as three separate image URLs, each paired with its own size string
     * below; the code never derives one from another.
     */
    @Expose
    @SerializedName("img")
    private String imgUrl;
    @Expose
    @SerializedName("mImg")
    private String mImgUrl;
    @Expose
    @SerializedName("sImg")
    private String sImgUrl;
    @Expose
    private String imgSize;
    @Expose
    private String mImgSize;
    @Expose
    private String sImgSize;
    @Expose
    private String content;
    @Expose
    private String title;
    @Expose
    @SerializedName("feedback")
    private String feedbackUrl;
    /**
     * The counters and flags from here on are boxed types, so a key missing from the JSON leaves
     * them null rather than 0 or false, and unboxing them in arithmetic or an if test throws
     * NullPointerException.
     */
    @Expose
    private Integer commentCount;
    @Expose
    private Integer likeCount;
    @Expose
    private Boolean liked;
    @Expose
    private String shareUrl;
    @Expose
    private Boolean canDeleted;
    /**
     * Compared with the *_Type constants above; because it is an Integer, a direct comparison such
     * as type == Answer_Type unboxes it and throws when the JSON omitted type.
     */
    @Expose
    private Integer type;// 0普通动态 1文章 2转发

    @Expose
    private String userName;
    @Expose
    @SerializedName("avatar")
    private String avatarUrl;

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    private RepostMomentModel repostMoment;
    /**
     * Primitive, unlike liked and canDeleted, so it is false rather than null when the key is
     * absent.
     */
    @Expose
    private boolean isSelf;

    @Expose
    @SerializedName("thumb")
    private String thumbUrl;
    @Expose
    private Integer readCount;
    /**
     * Null when the JSON has no tags, but after a parcel round trip it becomes an empty ArrayList,
     * because the Parcel constructor allocates the list before readList.
     */
    @Expose
    private List<ArticlesMomentsTagInfo> tags;

    @Expose
    private String subTitle;
    @Expose
    private String titleImg;
    @Expose
    private String titleUrl;
    /**
     * 短回答
     */
    @Expose
    private String answerShortContent;

    /**
     * Gson uses this to create the instance before assigning fields, so any key absent from the
     * JSON leaves its field at the Java default.
     */
    public MomentInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public String getsImgUrl() {
        return sImgUrl;
    }

    public void setsImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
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

    public String getsImgSize() {
        return sImgSize;
    }

    public void setsImgSize(String sImgSize) {
        this.sImgSize = sImgSize;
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

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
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

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Boolean getCanDeleted() {
        return canDeleted;
    }

    public void setCanDeleted(Boolean canDeleted) {
        this.canDeleted = canDeleted;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RepostMomentModel getRepostMoment() {
        return repostMoment;
    }

    public void setRepostMoment(RepostMomentModel repostMoment) {
        this.repostMoment = repostMoment;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    public List<ArticlesMomentsTagInfo> getTags() {
        return tags;
    }

    public void setTags(List<ArticlesMomentsTagInfo> tags) {
        this.tags = tags;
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

    public String getAnswerShortContent() {
        return answerShortContent;
    }

    public void setAnswerShortContent(String answerShortContent) {
        this.answerShortContent = answerShortContent;
    }

    /**
     * Joins the fields into a debug string; string fields are wrapped in single quotes,
     * repostMoment and tags print through their own toString, and isAppVip and appVipinfo are not
     * included.
     */
    @Override
    public String toString() {
        return "MomentInfo{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", mImgUrl='" + mImgUrl + '\'' +
                ", sImgUrl='" + sImgUrl + '\'' +
                ", imgSize='" + imgSize + '\'' +
                ", mImgSize='" + mImgSize + '\'' +
                ", sImgSize='" + sImgSize + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", feedbackUrl='" + feedbackUrl + '\'' +
                ", commentCount=" + commentCount +
                ", likeCount=" + likeCount +
                ", liked=" + liked +
                ", shareUrl='" + shareUrl + '\'' +
                ", canDeleted=" + canDeleted +
                ", type=" + type +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", repostMoment=" + repostMoment +
                ", isSelf=" + isSelf +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", readCount=" + readCount +
                ", tags=" + tags +
                ", subTitle='" + subTitle + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", answerShortContent='" + answerShortContent + '\'' +
                '}';
    }

    /**
     * Returns 0, declaring that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the exact order the Parcel constructor reads it; inserting, removing or
     * reordering a line here without the matching change below shifts every later read onto the
     * wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.imgUrl);
        dest.writeString(this.mImgUrl);
        dest.writeString(this.sImgUrl);
        dest.writeString(this.imgSize);
        dest.writeString(this.mImgSize);
        dest.writeString(this.sImgSize);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.feedbackUrl);
        // writeValue stores a type tag with the value, which lets a null Integer or Boolean be
        // written and read back as null; writeInt could not represent null.
        dest.writeValue(this.commentCount);
        dest.writeValue(this.likeCount);
        dest.writeValue(this.liked);
        dest.writeString(this.shareUrl);
        dest.writeValue(this.canDeleted);
        dest.writeValue(this.type);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.userId);
        // Writes the nested object's class name followed by its own data, or a null marker when
        // repostMoment is null; flags are passed through unchanged.
        dest.writeParcelable(this.repostMoment, flags);
        // The primitive boolean goes through writeByte as 1 or 0 and is restored with the != 0
        // test in the constructor.
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbUrl);
        dest.writeValue(this.readCount);
        // writeList sends each element through writeValue, so ArticlesMomentsTagInfo must be a
        // type that Parcel can write; a null list is written as length -1.
        dest.writeList(this.tags);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleImg);
        dest.writeString(this.titleUrl);
        // isAppVip and appVipinfo are declared first but come last in the stream; the reader
        // mirrors this position.
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.answerShortContent);
        dest.writeParcelable(this.appVipinfo, flags);
    }

    /**
     * Rebuilds an instance from data written by writeToParcel, using the same methods in the same
     * order; for example, commentCount is the twelfth value and is read with readValue because it
     * was written with writeValue.
     */
    protected MomentInfo(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readString();
        this.imgUrl = in.readString();
        this.mImgUrl = in.readString();
        this.sImgUrl = in.readString();
        this.imgSize = in.readString();
        this.mImgSize = in.readString();
        this.sImgSize = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.feedbackUrl = in.readString();
        // readValue returns the boxed value or null according to the stored type tag; the cast
        // relies on the stream being in step with the writer.
        this.commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.shareUrl = in.readString();
        this.canDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.userId = in.readString();
        this.repostMoment = in.readParcelable(RepostMomentModel.class.getClassLoader());
        this.isSelf = in.readByte() != 0;
        this.thumbUrl = in.readString();
        this.readCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Allocated before readList, which appends into an existing list, so a list written as
        // null comes back empty rather than null.
        this.tags = new ArrayList<ArticlesMomentsTagInfo>();
        in.readList(this.tags, ArticlesMomentsTagInfo.class.getClassLoader());
        this.subTitle = in.readString();
        this.titleImg = in.readString();
        this.titleUrl = in.readString();
        this.isAppVip = in.readByte() != 0;
        this.answerShortContent = in.readString();
        this.appVipinfo = in.readParcelable(AppVipInfo.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild MomentInfo objects from a
     * Parcel; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<MomentInfo> CREATOR = new Parcelable.Creator<MomentInfo>() {
        @Override
        public MomentInfo createFromParcel(Parcel source) {
            return new MomentInfo(source);
        }

        @Override
        public MomentInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for typed array reads.
            return new MomentInfo[size];
        }
    };
}

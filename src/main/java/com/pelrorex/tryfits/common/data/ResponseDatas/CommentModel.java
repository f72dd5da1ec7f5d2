/*
 * Models a comment, together with the comment it replies to, as Gson reads it from JSON. The
 * comment can also be flattened into a Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel carries no field names.
 * Only the like count and the liked flag can be changed after loading, through their setters.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CommentModel implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String userId;

    @Expose
    private String userName;

    @Expose
    private String avatarUrl;

    /**
     * Boxed Boolean, so it stays null when the JSON has no value. writeValue and readValue carry
     * that null through a Parcel.
     */
    @Expose
    private Boolean appVip;

    @Expose
    private AppVipInfo appVipinfo;

    @Expose
    private String content;

    @Expose
    private String createTime;

    @Expose
    private int likeCount;

    @Expose
    private boolean liked;

    @Expose
    private boolean deleted;

    @Expose
    private boolean canDeleted;

    @Expose
    private boolean isSelf;

    /**
     * Points to another CommentModel of the same type, so replies can chain. Each level is
     * parcelled recursively, and a null reply ends the chain.
     */
    @Expose
    private CommentModel replyComment;

    public CommentModel() {
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Boolean getAppVip() {
        return appVip;
    }

    public AppVipInfo getAppVipinfo() {
        return appVipinfo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public boolean getCanDeleted() {
        return canDeleted;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public CommentModel getReplyComment() {
        return replyComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeValue(this.appVip);
        // writeParcelable also records the concrete class name. Because of that, the read side
        // needs a class loader that can find AppVipInfo.
        dest.writeParcelable(this.appVipinfo, flags);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.likeCount);
        // Each boolean takes one byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDeleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.replyComment, flags);
    }

    protected CommentModel(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        // readValue returns Object, so it must be cast. A null written by writeValue comes back as
        // null, not as false.
        this.appVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.appVipinfo = in.readParcelable(AppVipInfo.class.getClassLoader());
        this.content = in.readString();
        this.createTime = in.readString();
        this.likeCount = in.readInt();
        this.liked = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.canDeleted = in.readByte() != 0;
        this.isSelf = in.readByte() != 0;
        // Reads the nested reply with this class's own loader. For example, a comment that replies
        // to a comment that has no reply recurses twice and then gets null.
        this.replyComment = in.readParcelable(CommentModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}

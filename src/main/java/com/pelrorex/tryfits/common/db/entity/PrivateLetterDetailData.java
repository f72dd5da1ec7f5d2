/*
 * Describes one message between two users. It carries each side's id, name and avatar URL, the
 * message id, content, creation time as a string, an integer type, a gift icon URL and the
 * msgIsSelf flag. Instances are filled by the full constructor or by setters and travel between
 * Android components as a Parcel. writeToParcel lays the thirteen fields out in a fixed order, the
 * protected Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * Android uses.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcelable;

public class PrivateLetterDetailData implements Parcelable {
    /**
     * Only id is boxed and may be null; msgType defaults to 0 and msgIsSelf to false when they are
     * never set.
     */
    private Long id;
    private String myUserId;
    private String myUserName;
    private String myAvatarUrl;
    private String otherUserId;
    private String otherUserName;
    private String otherAvatarUrl;
    private String msgId;
    private String msgContent;
    private String msgCreateTime;
    private int msgType;
    private String giftIconUrl;
    private boolean msgIsSelf;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMyUserId() {
        return this.myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getMyUserName() {
        return this.myUserName;
    }

    public void setMyUserName(String myUserName) {
        this.myUserName = myUserName;
    }

    public String getMyAvatarUrl() {
        return this.myAvatarUrl;
    }

    public void setMyAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
    }

    public String getOtherUserId() {
        return this.otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserName() {
        return this.otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getOtherAvatarUrl() {
        return this.otherAvatarUrl;
    }

    public void setOtherAvatarUrl(String otherAvatarUrl) {
        this.otherAvatarUrl = otherAvatarUrl;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgCreateTime() {
        return this.msgCreateTime;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGiftIconUrl() {
        return this.giftIconUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public boolean isMsgIsSelf() {
        return this.msgIsSelf;
    }

    public void setMsgIsSelf(boolean msgIsSelf) {
        this.msgIsSelf = msgIsSelf;
    }

    @Override
    public String toString() {
        // Quotes the string fields and prints id, msgType and msgIsSelf bare, so an unset instance
        // shows id=null, msgType=0 and msgIsSelf=false.
        return "PrivateLetterDetailData{" +
                "id=" + id +
                ", myUserId='" + myUserId + '\'' +
                ", myUserName='" + myUserName + '\'' +
                ", myAvatarUrl='" + myAvatarUrl + '\'' +
                ", otherUserId='" + otherUserId + '\'' +
                ", otherUserName='" + otherUserName + '\'' +
                ", otherAvatarUrl='" + otherAvatarUrl + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgCreateTime='" + msgCreateTime + '\'' +
                ", msgType=" + msgType +
                ", giftIconUrl='" + giftIconUrl + '\'' +
                ", msgIsSelf=" + msgIsSelf +
                '}';
    }

    /**
     * Returning 0 tells Parcel consumers that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, the six user fields, msgId, msgContent, msgCreateTime, msgType,
     * giftIconUrl, then msgIsSelf, and the Parcel constructor depends on this exact order. id uses
     * writeValue so that a null survives, while msgType uses writeInt because it is primitive.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.myUserId);
        dest.writeString(this.myUserName);
        dest.writeString(this.myAvatarUrl);
        dest.writeString(this.otherUserId);
        dest.writeString(this.otherUserName);
        dest.writeString(this.otherAvatarUrl);
        dest.writeString(this.msgId);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgCreateTime);
        dest.writeInt(this.msgType);
        dest.writeString(this.giftIconUrl);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.msgIsSelf ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns the same field as isMsgIsSelf; the two accessors differ only in name, so callers may
     * use either.
     */
    public boolean getMsgIsSelf() {
        return this.msgIsSelf;
    }

    public PrivateLetterDetailData() {
    }

    /**
     * Mirrors writeToParcel: each read takes the next value by position. Dropping one read would
     * make every later field take the value written for the field before it.
     */
    protected PrivateLetterDetailData(android.os.Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.myUserId = in.readString();
        this.myUserName = in.readString();
        this.myAvatarUrl = in.readString();
        this.otherUserId = in.readString();
        this.otherUserName = in.readString();
        this.otherAvatarUrl = in.readString();
        this.msgId = in.readString();
        this.msgContent = in.readString();
        this.msgCreateTime = in.readString();
        this.msgType = in.readInt();
        this.giftIconUrl = in.readString();
        this.msgIsSelf = in.readByte() != 0;
    }

    public PrivateLetterDetailData(Long id, String myUserId, String myUserName, String myAvatarUrl, String otherUserId, String otherUserName, String otherAvatarUrl, String msgId, String msgContent, String msgCreateTime, int msgType, String giftIconUrl, boolean msgIsSelf) {
        this.id = id;
        this.myUserId = myUserId;
        this.myUserName = myUserName;
        this.myAvatarUrl = myAvatarUrl;
        this.otherUserId = otherUserId;
        this.otherUserName = otherUserName;
        this.otherAvatarUrl = otherAvatarUrl;
        this.msgId = msgId;
        this.msgContent = msgContent;
        this.msgCreateTime = msgCreateTime;
        this.msgType = msgType;
        this.giftIconUrl = giftIconUrl;
        this.msgIsSelf = msgIsSelf;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel and to create
     * typed arrays of a given size.
     */
    public static final Parcelable.Creator<PrivateLetterDetailData> CREATOR = new Parcelable.Creator<PrivateLetterDetailData>() {
        @Override
        public PrivateLetterDetailData createFromParcel(android.os.Parcel source) {
            return new PrivateLetterDetailData(source);
        }

        @Override
        public PrivateLetterDetailData[] newArray(int size) {
            return new PrivateLetterDetailData[size];
        }
    };
}

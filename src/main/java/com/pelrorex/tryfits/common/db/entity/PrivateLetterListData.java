/*
 * Holds one conversation row between the user named by myUserId and another user. It carries the
 * other user's id, name and avatar URL; a message's id, content, creation time and type; a gift
 * icon URL; and row state: the msgIsSelf flag, the msgIsSetTop flag with its time, and an unread
 * count. Fields are set through the full constructor or setters and passed between Android
 * components as a Parcel. writeToParcel and the protected Parcel constructor must agree on one
 * fixed field order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcelable;

public class PrivateLetterListData implements Parcelable {
    /**
     * Only id is boxed and may be null. The primitive fields default to 0 or false, so an unread
     * count or set-top time of 0 cannot be told apart from one never set.
     */
    private Long id;
    private String myUserId;
    private String otherUserId;
    private String otherUserName;
    private String otherAvatarUrl;
    private String msgId;
    private String msgContent;
    private String msgCreateTime;
    private int msgType;
    private boolean msgIsSelf;
    private boolean msgIsSetTop;
    private long msgSetTopTime;
    private int msgUnReadCount;
    private String giftIconUrl;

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

    public boolean isMsgIsSelf() {
        return this.msgIsSelf;
    }

    public void setMsgIsSelf(boolean msgIsSelf) {
        this.msgIsSelf = msgIsSelf;
    }

    public boolean isMsgIsSetTop() {
        return this.msgIsSetTop;
    }

    public void setMsgIsSetTop(boolean msgIsSetTop) {
        this.msgIsSetTop = msgIsSetTop;
    }

    public long getMsgSetTopTime() {
        return this.msgSetTopTime;
    }

    public void setMsgSetTopTime(long msgSetTopTime) {
        this.msgSetTopTime = msgSetTopTime;
    }

    public int getMsgUnReadCount() {
        return this.msgUnReadCount;
    }

    public void setMsgUnReadCount(int msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    public String getGiftIconUrl() {
        return this.giftIconUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    /**
     * Writes fourteen values. id goes through writeValue to keep null, the strings through
     * writeString, msgType and msgUnReadCount as ints, msgSetTopTime as a long, and both flags as
     * single bytes, 1 for true and 0 for false. The Parcel constructor reads these back by
     * position, so a new field must be added at the same spot in both methods.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.myUserId);
        dest.writeString(this.otherUserId);
        dest.writeString(this.otherUserName);
        dest.writeString(this.otherAvatarUrl);
        dest.writeString(this.msgId);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgCreateTime);
        dest.writeInt(this.msgType);
        dest.writeByte(this.msgIsSelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.msgIsSetTop ? (byte) 1 : (byte) 0);
        dest.writeLong(this.msgSetTopTime);
        dest.writeInt(this.msgUnReadCount);
        dest.writeString(this.giftIconUrl);
    }

    /**
     * Returns the same field as isMsgIsSelf; likewise, getMsgIsSetTop below returns the field
     * behind isMsgIsSetTop.
     */
    public boolean getMsgIsSelf() {
        return this.msgIsSelf;
    }

    public boolean getMsgIsSetTop() {
        return this.msgIsSetTop;
    }

    public PrivateLetterListData() {
    }

    /**
     * Reads in write order, and each flag becomes true for any nonzero byte. readLong must stay
     * paired with writeLong for msgSetTopTime, because reading it as an int would misalign the
     * fields after it, here msgUnReadCount and giftIconUrl.
     */
    protected PrivateLetterListData(android.os.Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.myUserId = in.readString();
        this.otherUserId = in.readString();
        this.otherUserName = in.readString();
        this.otherAvatarUrl = in.readString();
        this.msgId = in.readString();
        this.msgContent = in.readString();
        this.msgCreateTime = in.readString();
        this.msgType = in.readInt();
        this.msgIsSelf = in.readByte() != 0;
        this.msgIsSetTop = in.readByte() != 0;
        this.msgSetTopTime = in.readLong();
        this.msgUnReadCount = in.readInt();
        this.giftIconUrl = in.readString();
    }

    /**
     * Takes fourteen positional arguments, several sharing a type, so swapping msgIsSelf and
     * msgIsSetTop, or msgType and msgUnReadCount, compiles unnoticed.
     */
    public PrivateLetterListData(Long id, String myUserId, String otherUserId, String otherUserName, String otherAvatarUrl, String msgId, String msgContent, String msgCreateTime, int msgType, boolean msgIsSelf, boolean msgIsSetTop, long msgSetTopTime, int msgUnReadCount, String giftIconUrl) {
        this.id = id;
        this.myUserId = myUserId;
        this.otherUserId = otherUserId;
        this.otherUserName = otherUserName;
        this.otherAvatarUrl = otherAvatarUrl;
        this.msgId = msgId;
        this.msgContent = msgContent;
        this.msgCreateTime = msgCreateTime;
        this.msgType = msgType;
        this.msgIsSelf = msgIsSelf;
        this.msgIsSetTop = msgIsSetTop;
        this.msgSetTopTime = msgSetTopTime;
        this.msgUnReadCount = msgUnReadCount;
        this.giftIconUrl = giftIconUrl;
    }

    /**
     * Android uses this entry point to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PrivateLetterListData> CREATOR = new Parcelable.Creator<PrivateLetterListData>() {
        @Override
        public PrivateLetterListData createFromParcel(android.os.Parcel source) {
            return new PrivateLetterListData(source);
        }

        @Override
        public PrivateLetterListData[] newArray(int size) {
            return new PrivateLetterListData[size];
        }
    };

    /**
     * Returning 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

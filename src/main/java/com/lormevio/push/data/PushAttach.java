/*
 * Holds the attachment part of a push message and makes it Parcelable, so it can travel in Android
 * Intents or Bundles. PushRecord.fromJson fills it through its setters from the message's "attach"
 * object. The Parcel constructor and writeToParcel must handle the fields in the same order, with
 * the nullable type and the unRead byte last.
 */
package com.lormevio.push.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息 attach 内容
 */
public class PushAttach implements Parcelable {

    private String _id;

    private String createTime; //保存记录日期时间

    private String content;  //消息内容

    private String img; //消息的icon

    private String uri;

    private String subContent;// 缩略内容

    private Integer type;

    /**
     * Starts as true. Neither non-Parcel constructor nor fromJson touches it, so only setUnRead or
     * a Parcel read changes it.
     */
    private boolean unRead = true;

    public PushAttach() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field on one side
     * only would shift every later value.
     */
    protected PushAttach(Parcel in) {
        _id = in.readString();
        createTime = in.readString();
        content = in.readString();
        img = in.readString();
        uri = in.readString();
        subContent = in.readString();
        // readValue is paired with writeValue because type is a nullable Integer. The value is
        // tagged in the Parcel, so a null survives the round trip, which a plain int read could
        // not.
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        // A nonzero byte is true, matching the 1 or 0 written by writeToParcel.
        unRead = in.readByte() != 0;
    }

    public PushAttach(String _id, String createTime, String content,
            String img, String uri, String subContent, Integer type) {
        this._id = _id;
        this.createTime = createTime;
        this.content = content;
        this.img = img;
        this.uri = uri;
        this.subContent = subContent;
        this.type = type;
    }

    /**
     * Parcel looks up this static field by the name CREATOR to rebuild instances and arrays.
     */
    public static final Creator<PushAttach> CREATOR = new Creator<PushAttach>() {
        @Override
        public PushAttach createFromParcel(Parcel in) {
            return new PushAttach(in);
        }

        @Override
        public PushAttach[] newArray(int size) {
            return new PushAttach[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    @Override
    public String toString() {
        return "NotificationAttach{" +
                "_id='" + _id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", uri='" + uri + '\'' +
                ", subContent='" + subContent + '\'' +
                ", type=" + type +
                ", unRead=" + unRead +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(createTime);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(uri);
        dest.writeString(subContent);
        // writeValue matches the readValue in the Parcel constructor, so a null type is kept.
        dest.writeValue(type);
        dest.writeByte((byte) (unRead ? 1 : 0));
    }
}

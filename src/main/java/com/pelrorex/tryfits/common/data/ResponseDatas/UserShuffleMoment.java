/*
 * Carries one moment entry: an id, poster name, province, city, text, like count and liked flag
 * from JSON, plus a local index with no @Expose. Setters let callers change the liked state and
 * the count, and the object travels between components as a Parcelable whose write and read orders
 * must match field for field.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserShuffleMoment implements Parcelable {

    @Expose
    private String _id;
    @Expose
    private String userName;

    @Expose
    private String province;
    @Expose
    private String city;

    @Expose
    private String content;

    @Expose
    private Integer likeCount;

    @Expose
    private boolean liked;

    private int index;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Turns a missing count into 0 so callers can unbox safely; toString and writeToParcel still
     * use the raw field, so a null shows there as null.
     */
    public Integer getLikeCount() {
        if (likeCount == null) {
            return 0;
        }
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UserShuffleMoment() {
    }


    @Override
    public String toString() {
        return "UserShuffleMoment{" +
                "_id='" + _id + '\'' +
                ", userName='" + userName + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", content='" + content + '\'' +
                ", likeCount=" + likeCount +
                ", liked=" + liked +
                ", index=" + index +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this._id);
        parcel.writeString(this.userName);
        parcel.writeString(this.province);
        parcel.writeString(this.city);
        parcel.writeString(this.content);
        // writeValue keeps a null like count distinct from 0 across the Parcel, which is why the
        // raw field is written here rather than getLikeCount.
        parcel.writeValue(this.likeCount);
        // The boolean goes as one byte, 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        parcel.writeByte(this.liked ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.index);
    }

    /**
     * Reads the eight values in exactly the order writeToParcel wrote them; swapping two string
     * reads would silently mix fields such as province and city.
     */
    protected UserShuffleMoment(Parcel parcel) {
        this._id = parcel.readString();
        this.userName = parcel.readString();
        this.province = parcel.readString();
        this.city = parcel.readString();
        this.content = parcel.readString();
        this.likeCount = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.liked = parcel.readByte() != 0;
        this.index = parcel.readInt();
    }

    public static final Creator<UserShuffleMoment> CREATOR = new Creator<UserShuffleMoment>() {
        @Override
        public UserShuffleMoment createFromParcel(Parcel source) {
            return new UserShuffleMoment(source);
        }

        @Override
        public UserShuffleMoment[] newArray(int size) {
            return new UserShuffleMoment[size];
        }
    };
}

/*
 * Wraps a single avatar URL string, which Gson reads from the JSON key "avatar" through
 * @SerializedName and which the Parcelable methods write and read as one string.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class UserSimpleInfo implements Parcelable {
    @Expose
    @SerializedName("avatar")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public UserSimpleInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This is the only value in the Parcel; a null URL is written as null, and readString in
        // the constructor returns null again.
        parcel.writeString(this.avatarUrl);
    }

    protected UserSimpleInfo(Parcel parcel) {
        this.avatarUrl = parcel.readString();
    }

    public static final Creator<UserSimpleInfo> CREATOR = new Creator<UserSimpleInfo>() {
        @Override
        public UserSimpleInfo createFromParcel(Parcel source) {
            return new UserSimpleInfo(source);
        }

        @Override
        public UserSimpleInfo[] newArray(int size) {
            return new UserSimpleInfo[size];
        }
    };
}

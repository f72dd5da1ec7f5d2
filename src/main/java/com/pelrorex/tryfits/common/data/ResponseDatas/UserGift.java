/*
 * Holds an image URL and its width and height, read from JSON. It is Parcelable so it can move
 * between components. width and height are 0 when the JSON omits them.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserGift implements Parcelable {

    @Expose
    private String imgUrl;

    @Expose
    private int width;

    @Expose
    private int height;

    public UserGift() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reading the ints in the other order would swap width and height without any error.
     */
    protected UserGift(Parcel in) {
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<UserGift> CREATOR = new Parcelable.Creator<UserGift>() {
        @Override
        public UserGift createFromParcel(Parcel source) {
            return new UserGift(source);
        }

        @Override
        public UserGift[] newArray(int size) {
            return new UserGift[size];
        }
    };
}

/*
 * Holds six display strings in two groups of three, pool and gift, each with an image, a title and
 * a description. Gson fills them and Parcelable passes them between components. writeToParcel and
 * the Parcel constructor walk the six fields in declaration order, pool group first and then gift
 * group, and CREATOR calls that constructor.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ActivityGiftModel implements Parcelable {
    /**
     * Each field maps to the JSON key of the same name, so renaming a field changes the key Gson
     * reads.
     */
    @Expose
    private String poolImg;
    @Expose
    private String poolTitle;
    @Expose
    private String poolDesc;
    @Expose
    private String giftImg;
    @Expose
    private String giftTitle;
    @Expose
    private String giftDesc;

    public String getPoolImg() {
        return poolImg;
    }

    public void setPoolImg(String poolImg) {
        this.poolImg = poolImg;
    }

    public String getPoolTitle() {
        return poolTitle;
    }

    public void setPoolTitle(String poolTitle) {
        this.poolTitle = poolTitle;
    }

    public String getPoolDesc() {
        return poolDesc;
    }

    public void setPoolDesc(String poolDesc) {
        this.poolDesc = poolDesc;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    @Override
    public String toString() {
        return "ActivityGiftModel{" +
                "poolImg='" + poolImg + '\'' +
                ", poolTitle='" + poolTitle + '\'' +
                ", poolDesc='" + poolDesc + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftDesc='" + giftDesc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the six strings back in exactly this order. Swapping two
        // lines on one side swaps the values with no error, because all six are strings; for
        // example, poolTitle would end up holding the pool description. Null strings survive the
        // round trip.
        dest.writeString(this.poolImg);
        dest.writeString(this.poolTitle);
        dest.writeString(this.poolDesc);
        dest.writeString(this.giftImg);
        dest.writeString(this.giftTitle);
        dest.writeString(this.giftDesc);
    }

    /**
     * Gson uses a no-arg constructor when one exists, and all six fields start null.
     */
    public ActivityGiftModel() {
    }

    protected ActivityGiftModel(Parcel in) {
        this.poolImg = in.readString();
        this.poolTitle = in.readString();
        this.poolDesc = in.readString();
        this.giftImg = in.readString();
        this.giftTitle = in.readString();
        this.giftDesc = in.readString();
    }

    public static final Parcelable.Creator<ActivityGiftModel> CREATOR = new Parcelable.Creator<ActivityGiftModel>() {
        @Override
        public ActivityGiftModel createFromParcel(Parcel source) {
            return new ActivityGiftModel(source);
        }

        @Override
        public ActivityGiftModel[] newArray(int size) {
            return new ActivityGiftModel[size];
        }
    };
}

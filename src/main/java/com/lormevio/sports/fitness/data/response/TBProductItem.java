/*
 * A product item priced in TB, with an id, name, icon URL and TB amount from Gson, plus a select
 * flag that has no @Expose and is toggled in code. The whole item, flag included, travels through
 * a Parcel.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class TBProductItem implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String iconUrl;

    @Expose
    private int TB;

    private boolean select;

    public TBProductItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTB() {
        return TB;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, icon URL, TB amount, then select as a byte of 1 or 0. The Parcel
        // constructor must read in the same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.TB);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected TBProductItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.TB = in.readInt();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TBProductItem> CREATOR = new Parcelable.Creator<TBProductItem>() {
        @Override
        public TBProductItem createFromParcel(Parcel source) {
            return new TBProductItem(source);
        }

        @Override
        public TBProductItem[] newArray(int size) {
            return new TBProductItem[size];
        }
    };
}

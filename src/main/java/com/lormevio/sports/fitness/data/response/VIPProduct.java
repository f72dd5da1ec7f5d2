/*
 * A VIP offer read by Gson, with id, name, type code, current price as a double, original price as
 * an int, a TB conversion amount and a recommended flag. position and totalSize have no @Expose
 * and are set through setters. They go into the Parcel with the rest, so an unparceled copy keeps
 * them, and recommended can also be changed in code.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class VIPProduct implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private int type;

    @Expose
    private double currentPrice;

    @Expose
    private int originalPrice;

    @Expose
    private int tbConvert;

    @Expose
    private boolean recommended;

    /**
     * Both this and totalSize are 0 until their setters run, and both are copied through the
     * Parcel.
     */
    private int position;

    private int totalSize;

    public VIPProduct() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getTbConvert() {
        return tbConvert;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values go out in a fixed order: two strings, an int, a double, two ints, a byte for
        // recommended, then position and totalSize. The constructor below reads the same sequence,
        // and any mismatch would shift every later field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeDouble(this.currentPrice);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.tbConvert);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.totalSize);
    }

    protected VIPProduct(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.currentPrice = in.readDouble();
        this.originalPrice = in.readInt();
        this.tbConvert = in.readInt();
        // Any nonzero byte reads as true; writeToParcel stores 1 or 0.
        this.recommended = in.readByte() != 0;
        this.position = in.readInt();
        this.totalSize = in.readInt();
    }

    public static final Parcelable.Creator<VIPProduct> CREATOR = new Parcelable.Creator<VIPProduct>() {
        @Override
        public VIPProduct createFromParcel(Parcel source) {
            return new VIPProduct(source);
        }

        @Override
        public VIPProduct[] newArray(int size) {
            return new VIPProduct[size];
        }
    };
}

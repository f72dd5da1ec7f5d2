/*
 * Parcelable record of a crop: an output width and height, the top-left and bottom-right corner
 * coordinates, and a URL string. Fields are filled through setters or the URL-only constructor.
 * writeToParcel flattens them into a Parcel, and CREATOR rebuilds them through the protected
 * Parcel constructor, which reads the six ints and the string back in the same order.
 */
package com.lormevio.sports.fitness.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CropResultData implements Parcelable {

    /**
     * Every int field stays 0 when the no-arg or the URL-only constructor is used and no setter
     * runs.
     */
    int width;
    int height;
    int leftTopX;
    int leftTopY;
    int rightBottomX;
    int rightBottomY;
    /**
     * Written last to the parcel and may be null; Parcel.writeString accepts null and readString
     * gives it back as null.
     */
    String corpUrl;

    public String getCorpUrl() {
        return corpUrl;
    }

    public void setCorpUrl(String corpUrl) {
        this.corpUrl = corpUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeftTopX() {
        return leftTopX;
    }

    public void setLeftTopX(int leftTopX) {
        this.leftTopX = leftTopX;
    }

    public int getLeftTopY() {
        return leftTopY;
    }

    public void setLeftTopY(int leftTopY) {
        this.leftTopY = leftTopY;
    }

    public int getRightBottomX() {
        return rightBottomX;
    }

    public void setRightBottomX(int rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public int getRightBottomY() {
        return rightBottomY;
    }

    public void setRightBottomY(int rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public CropResultData() {
    }

    public CropResultData(String corpUrl) {
        this.corpUrl = corpUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: six ints,
        // then the string. Moving a line on only one side shifts every value that follows it.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.leftTopX);
        dest.writeInt(this.leftTopY);
        dest.writeInt(this.rightBottomX);
        dest.writeInt(this.rightBottomY);
        dest.writeString(this.corpUrl);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. It is protected, so code outside
     * the package and subclasses goes through CREATOR.
     */
    protected CropResultData(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.leftTopX = in.readInt();
        this.leftTopY = in.readInt();
        this.rightBottomX = in.readInt();
        this.rightBottomY = in.readInt();
        this.corpUrl = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the type; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CropResultData> CREATOR = new Parcelable.Creator<CropResultData>() {
        @Override
        public CropResultData createFromParcel(Parcel source) {
            return new CropResultData(source);
        }

        @Override
        public CropResultData[] newArray(int size) {
            return new CropResultData[size];
        }
    };

    @Override
    public String toString() {
        return "CropResultData{" +
                "width=" + width +
                ", height=" + height +
                ", leftTopX=" + leftTopX +
                ", leftTopY=" + leftTopY +
                ", rightBottomX=" + rightBottomX +
                ", rightBottomY=" + rightBottomY +
                ", corpUrl='" + corpUrl + '\'' +
                '}';
    }
}

/*
 * Parcelable model of one VIP right: a name, a description and the resource id of its image.
 * Instances come from the three-argument constructor. writeToParcel flattens them as two strings
 * and then an int, and CREATOR rebuilds them through the protected Parcel constructor, which reads
 * in that same order.
 */
package com.lormevio.sports.fitness.data.common;

import android.os.Parcel;
import android.os.Parcelable;

public class VipRightsDetailBean implements Parcelable {
    private String name;//名称
    private String describe;//描述
    /**
     * Stored and parceled as a plain int; nothing checks that it refers to a real resource.
     */
    private int describeImgResId;//描述图片的资源id

    public VipRightsDetailBean(String name, String describe, int describeImgResId) {
        this.name = name;
        this.describe = describe;
        this.describeImgResId = describeImgResId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getDescribeImgResId() {
        return describeImgResId;
    }

    public void setDescribeImgResId(int describeImgResId) {
        this.describeImgResId = describeImgResId;
    }

    @Override
    public String toString() {
        return "VipRightsDetailBean{" +
                "name='" + name + '\'' +
                ", describe='" + describe + '\'' +
                ", describeImgResId=" + describeImgResId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay name, describe, describeImgResId to match the Parcel constructor.
        // Swapping the two strings on one side only would silently swap their values on the other.
        dest.writeString(this.name);
        dest.writeString(this.describe);
        dest.writeInt(this.describeImgResId);
    }

    /**
     * Mirrors writeToParcel field by field; a null string written with writeString comes back as
     * null.
     */
    protected VipRightsDetailBean(Parcel in) {
        this.name = in.readString();
        this.describe = in.readString();
        this.describeImgResId = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the class; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<VipRightsDetailBean> CREATOR = new Creator<VipRightsDetailBean>() {
        @Override
        public VipRightsDetailBean createFromParcel(Parcel source) {
            return new VipRightsDetailBean(source);
        }

        @Override
        public VipRightsDetailBean[] newArray(int size) {
            return new VipRightsDetailBean[size];
        }
    };
}

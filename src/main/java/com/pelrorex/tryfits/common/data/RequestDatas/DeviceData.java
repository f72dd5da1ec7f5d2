/*
 * Holds a set of device identification strings and lets them cross Android component boundaries as
 * a Parcelable. Gson maps each @Expose field to the JSON key with the same name. writeToParcel and
 * the Parcel constructor copy the same eight strings in one fixed order, so the two must change
 * together. CREATOR is the entry point the platform uses to rebuild an instance from a Parcel.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class DeviceData implements Parcelable {
    @Expose
    private String os;
    @Expose
    private String platform="Android";
    @Expose
    private String name;
    @Expose
    private String series;
    @Expose
    private String UDID;
    @Expose
    private String CID;
    @Expose
    private String huaweiId;
    @Expose
    private String miId;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getHuaweiId() {
        return huaweiId;
    }

    public void setHuaweiId(String huaweiId) {
        this.huaweiId = huaweiId;
    }

    public String getMiId() {
        return miId;
    }

    public void setMiId(String miId) {
        this.miId = miId;
    }

    public DeviceData() {
    }

    @Override
    public String toString() {
        return "DeviceData{" +
                "os='" + os + '\'' +
                ", platform='" + platform + '\'' +
                ", name='" + name + '\'' +
                ", series='" + series + '\'' +
                ", UDID='" + UDID + '\'' +
                ", CID='" + CID + '\'' +
                ", huaweiId='" + huaweiId + '\'' +
                ", miId='" + miId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors; every field is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the Parcel constructor reads the same eight strings
        // back in exactly this sequence. Adding, removing or reordering a field on only one side
        // shifts every later value into the wrong field. writeString keeps null, so unset ids come
        // back as null.
        dest.writeString(this.os);
        dest.writeString(this.platform);
        dest.writeString(this.name);
        dest.writeString(this.series);
        dest.writeString(this.UDID);
        dest.writeString(this.CID);
        dest.writeString(this.huaweiId);
        dest.writeString(this.miId);
    }

    /**
     * Rebuilds an instance by reading in writeToParcel's order and is reached through
     * CREATOR.createFromParcel.
     */
    protected DeviceData(Parcel in) {
        this.os = in.readString();
        this.platform = in.readString();
        this.name = in.readString();
        this.series = in.readString();
        this.UDID = in.readString();
        this.CID = in.readString();
        this.huaweiId = in.readString();
        this.miId = in.readString();
    }

    public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel source) {
            return new DeviceData(source);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}

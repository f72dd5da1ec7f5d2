/*
 * Holds the same fields as SNSBindRequest plus a DeviceData, and is also Parcelable so it can
 * travel in a Parcel before being serialized. writeToParcel and the protected Parcel constructor
 * must stay in the same field order, and CREATOR rebuilds instances from a Parcel.
 */
package com.lormevio.sports.fitness.data.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;

@Keep
public class SNSRegisterRequest implements Parcelable {

    @Expose
    private int channel;

    @Expose
    private String openId;

    @Expose
    private String accessToken;

    @Expose
    private String expireTime;

    @Expose
    private String name;

    @Expose
    private String avatar;

    @Expose
    private DeviceData device;

    public SNSRegisterRequest() {
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is the only getter; the other fields are readable only through the Parcel or the
     * serialized JSON.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDevice(DeviceData device) {
        this.device = device;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is channel, then five strings, then device. The Parcel constructor reads
        // exactly this sequence, so any new field must be added at the same position in both.
        dest.writeInt(this.channel);
        dest.writeString(this.openId);
        dest.writeString(this.accessToken);
        dest.writeString(this.expireTime);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // device is nested through its own writeToParcel, which requires DeviceData to be
        // Parcelable; flags are passed through unchanged.
        dest.writeParcelable(this.device, flags);
    }

    protected SNSRegisterRequest(Parcel in) {
        this.channel = in.readInt();
        this.openId = in.readString();
        this.accessToken = in.readString();
        this.expireTime = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        // DeviceData's class loader is used to find the nested object's CREATOR. A null device
        // written by writeParcelable comes back null.
        this.device = in.readParcelable(DeviceData.class.getClassLoader());
    }

    public static final Parcelable.Creator<SNSRegisterRequest> CREATOR = new Parcelable.Creator<SNSRegisterRequest>() {
        @Override
        public SNSRegisterRequest createFromParcel(Parcel source) {
            return new SNSRegisterRequest(source);
        }

        @Override
        public SNSRegisterRequest[] newArray(int size) {
            return new SNSRegisterRequest[size];
        }
    };
}

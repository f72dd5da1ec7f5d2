/*
 * Describes a PUT request to the relative path "/devices" that carries a device's id strings as
 * exposed fields and declares Void as its result type. The three overrides at the end supply the
 * method, the path and the result class to BaseRequest. Unlike DeviceData, it is not Parcelable.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.net.request.BaseRequest;
import com.pelrorex.tryfits.common.net.Http;

@Keep
public class PutDevicesRequest extends BaseRequest<Void> {
    @Expose
    private String UDID;
    /**
     * Gson uses the field name, so this value goes out under the key "miID", spelled differently
     * from DeviceData's "miId".
     */
    @Expose
    private String miID;
    @Expose
    private String huaweiId;
    @Expose
    private String CID;
    @Expose
    private String meizuId;

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public String getMiID() {
        return miID;
    }

    public void setMiID(String miID) {
        this.miID = miID;
    }

    public String getHuaweiId() {
        return huaweiId;
    }

    public void setHuaweiId(String huaweiId) {
        this.huaweiId = huaweiId;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getMeizuId() {
        return meizuId;
    }

    public void setMeizuId(String meizuId) {
        this.meizuId = meizuId;
    }

    @Override
    public String toString() {
        return "PutDevicesRequest{" +
                "UDID='" + UDID + '\'' +
                ", miID='" + miID + '\'' +
                ", huaweiId='" + huaweiId + '\'' +
                ", CID='" + CID + '\'' +
                ", meizuId='" + meizuId + '\'' +
                '}';
    }

    @Override
    public Http.Method getMethod() {
        return Http.Method.PUT;
    }

    @Override
    protected Class<Void> getResultClass() {
        // Void.class matches the Void type argument given to BaseRequest.
        return Void.class;
    }

    @Override
    public String getUrl() {
        // This is a path only, not a full URL.
        return "/devices";
    }
}

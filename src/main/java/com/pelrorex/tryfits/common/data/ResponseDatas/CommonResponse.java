/*
 * Carries the position, request string, request flag and response string of a request from the
 * caller to whatever handles the result, as a Parcelable with no Gson annotations. The
 * constructors set the position and request values, and responseStringValue is filled only through
 * its setter. The boolean is written to the Parcel as a single byte.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CommonResponse implements Parcelable {

    //请求执行的位置
    private int position;

    //请求参数
    private String requestStringValue;

    //返回参数
    private String responseStringValue;

    /**
     * Defaults to false, which is the value the two-argument constructor leaves it at.
     */
    private boolean requestBooleanValue;





    public CommonResponse(int position, String requestStringValue,boolean requestBooleanValue) {
        this.position = position;
        this.requestStringValue = requestStringValue;
        this.requestBooleanValue = requestBooleanValue;
    }
    /**
     * Leaves requestBooleanValue false and responseStringValue null.
     */
    public CommonResponse(int position, String requestStringValue) {
        this.position = position;
        this.requestStringValue = requestStringValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRequestStringValue() {
        return requestStringValue;
    }

    public void setRequestStringValue(String requestStringValue) {
        this.requestStringValue = requestStringValue;
    }

    public String getResponseStringValue() {
        return responseStringValue;
    }

    public void setResponseStringValue(String responseStringValue) {
        this.responseStringValue = responseStringValue;
    }

    public boolean isRequestBooleanValue() {
        return requestBooleanValue;
    }

    public void setRequestBooleanValue(boolean requestBooleanValue) {
        this.requestBooleanValue = requestBooleanValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes position, then the request string, then the response string, then the flag as 1 or 0.
     * The Parcel constructor reads them in the same order, and any nonzero byte reads back as
     * true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.requestStringValue);
        dest.writeString(this.responseStringValue);
        dest.writeByte(this.requestBooleanValue ? (byte) 1 : (byte) 0);
    }

    /**
     * Every field keeps its default: position 0, both strings null, flag false.
     */
    public CommonResponse() {
    }

    protected CommonResponse(Parcel in) {
        this.position = in.readInt();
        this.requestStringValue = in.readString();
        this.responseStringValue = in.readString();
        this.requestBooleanValue = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommonResponse> CREATOR = new Parcelable.Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(Parcel source) {
            return new CommonResponse(source);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            return new CommonResponse[size];
        }
    };
}

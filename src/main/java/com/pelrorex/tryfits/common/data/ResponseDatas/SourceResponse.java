/*
 * Wraps a single source URL returned by the server so it can be read by Gson and passed between
 * components as a Parcelable. Only the one string field is written to and read from the Parcel.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class SourceResponse implements Parcelable {

    @Expose
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }


    /**
     * writeString and readString carry a null sourceUrl through the Parcel unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceUrl);
    }

    public SourceResponse() {
    }

    /**
     * This must read exactly what writeToParcel wrote, which is one string.
     */
    protected SourceResponse(Parcel in) {
        this.sourceUrl = in.readString();
    }

    public static final Parcelable.Creator<SourceResponse> CREATOR = new Parcelable.Creator<SourceResponse>() {
        @Override
        public SourceResponse createFromParcel(Parcel source) {
            return new SourceResponse(source);
        }

        @Override
        public SourceResponse[] newArray(int size) {
            return new SourceResponse[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}

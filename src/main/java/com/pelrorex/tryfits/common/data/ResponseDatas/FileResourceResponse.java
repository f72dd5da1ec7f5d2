/*
 * Describes one downloadable file by its size, MD5 string and URL. Gson fills these from keys of
 * the same names, and they are copied through a Parcel in that same order. CourseResourceData
 * writes and reads lists of these, so changing the field order here also changes its parcel
 * format.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FileResourceResponse implements Parcelable {

    /**
     * Boxed, so a missing size stays null; writeValue and readValue keep that null across the
     * Parcel.
     */
    @Expose
    private Integer size;

    @Expose
    private String md5;

    @Expose
    private String url;

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.url);
    }

    public FileResourceResponse() {
    }

    /**
     * Reads size, md5 and url in the order writeToParcel wrote them. The cast is to Integer
     * because writeValue stored an Integer or null.
     */
    protected FileResourceResponse(Parcel in) {
        this.size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.md5 = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<FileResourceResponse> CREATOR = new Parcelable.Creator<FileResourceResponse>() {
        @Override
        public FileResourceResponse createFromParcel(Parcel source) {
            return new FileResourceResponse(source);
        }

        @Override
        public FileResourceResponse[] newArray(int size) {
            return new FileResourceResponse[size];
        }
    };

    @Override
    public String toString() {
        return "FileResourceResponse{" +
                "size=" + size +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

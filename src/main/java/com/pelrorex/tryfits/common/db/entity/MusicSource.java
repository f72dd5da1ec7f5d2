/*
 * Holds four string fields for one music item and lets Android pass it between components as a
 * Parcel. Values go in through the full constructor or the setters. writeToParcel flattens them in
 * a fixed order, and CREATOR rebuilds an instance by reading them back in that same order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcelable;

public class MusicSource implements Parcelable {
    private String bgmId;
    private String name;
    private String md5;
    private String url;

    public MusicSource(String bgmId, String name, String md5, String url) {
        this.bgmId = bgmId;
        this.name = name;
        this.md5 = md5;
        this.url = url;
    }

    public MusicSource() {
    }

    public String getBgmId() {
        return this.bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes bgmId, name, md5 and url in that order. The Parcel constructor reads by position, so
     * any reordering or new field must be mirrored there.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.bgmId);
        dest.writeString(this.name);
        dest.writeString(this.md5);
        dest.writeString(this.url);
    }

    protected MusicSource(android.os.Parcel in) {
        this.bgmId = in.readString();
        this.name = in.readString();
        this.md5 = in.readString();
        this.url = in.readString();
    }

    /**
     * The Parcelable contract needs this static field; Android looks it up to recreate single
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<MusicSource> CREATOR = new Creator<MusicSource>() {
        @Override
        public MusicSource createFromParcel(android.os.Parcel source) {
            return new MusicSource(source);
        }

        @Override
        public MusicSource[] newArray(int size) {
            return new MusicSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Every value is quoted, and a null field prints as the text null, so an instance with md5
        // unset shows md5='null'.
        return "MusicSource{" +
                "bgmId='" + bgmId + '\'' +
                ", name='" + name + '\'' +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

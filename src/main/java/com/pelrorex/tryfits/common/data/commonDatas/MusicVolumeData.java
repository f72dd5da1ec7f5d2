/*
 * Bundles background music settings, a music volume, a count volume, a URL, an id and a play/pause
 * flag, into one Parcelable so they can be passed between Android components. It has no Gson
 * annotations; the values come from the five-argument constructor or the setters, and the Parcel
 * constructor restores them in the order writeToParcel writes them.
 */
package com.pelrorex.tryfits.common.data.commonDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class MusicVolumeData implements Parcelable {
    private int mMusicVolume;
    private int mCountVolume;

    private String url;
    //true 播放  false 暫停
    private boolean isMusicPlay;
    private String bgmId;

    public MusicVolumeData() {
    }

    /**
     * The argument order, url then bgmId then isMusicPlay, differs from the field and Parcel
     * order, so callers must follow this signature rather than the field list.
     */
    public MusicVolumeData(int mMusicVolume, int mCountVolume, String url,String bgmId, boolean isMusicPlay) {
        this.mMusicVolume = mMusicVolume;
        this.mCountVolume = mCountVolume;
        this.url = url;
        this.isMusicPlay = isMusicPlay;
        this.bgmId = bgmId;
    }

    public int getmMusicVolume() {
        return mMusicVolume;
    }

    public void setmMusicVolume(int mMusicVolume) {
        this.mMusicVolume = mMusicVolume;
    }

    public int getmCountVolume() {
        return mCountVolume;
    }

    public void setmCountVolume(int mCountVolume) {
        this.mCountVolume = mCountVolume;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMusicPlay() {
        return isMusicPlay;
    }

    public void setMusicPlay(boolean musicPlay) {
        isMusicPlay = musicPlay;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mMusicVolume);
        parcel.writeInt(this.mCountVolume);
        parcel.writeString(this.url);
        // The play flag goes as one byte between url and bgmId; the constructor reads it at the
        // same spot, and any nonzero byte means playing.
        parcel.writeByte(this.isMusicPlay ? (byte) 1 : (byte) 0);
        parcel.writeString(this.bgmId);
    }

    protected MusicVolumeData(Parcel parcel) {
        this.mMusicVolume = parcel.readInt();
        this.mCountVolume = parcel.readInt();
        this.url = parcel.readString();
        this.isMusicPlay = parcel.readByte() != 0;
        this.bgmId = parcel.readString();
    }

    public static final Creator<MusicVolumeData> CREATOR = new Creator<MusicVolumeData>() {
        @Override
        public MusicVolumeData createFromParcel(Parcel source) {
            return new MusicVolumeData(source);
        }

        @Override
        public MusicVolumeData[] newArray(int size) {
            return new MusicVolumeData[size];
        }
    };

    /**
     * Prints all five fields, with a null url or bgmId shown as the text null.
     */
    @Override
    public String toString() {
        return "MusicVolumeData{" +
                "mMusicVolume=" + mMusicVolume +
                ", mCountVolume=" + mCountVolume +
                ", url='" + url + '\'' +
                ", isMusicPlay=" + isMusicPlay +
                ", bgmId='" + bgmId + '\'' +
                '}';
    }
}

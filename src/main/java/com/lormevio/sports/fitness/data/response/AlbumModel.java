/*
 * Parcelable Gson model holding an id and a thumbUrl. Gson fills it from JSON, and it can be
 * written to and read back from a Parcel.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AlbumModel implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String thumbUrl;

    /**
     * Used by Gson; the protected Parcel constructor is for CREATOR.
     */
    public AlbumModel() {
    }

    public String getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id and then thumbUrl, so this write order must match that
        // read order.
        dest.writeString(this.id);
        dest.writeString(this.thumbUrl);
    }

    protected AlbumModel(Parcel in) {
        this.id = in.readString();
        this.thumbUrl = in.readString();
    }

    public static final Parcelable.Creator<AlbumModel> CREATOR = new Parcelable.Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel source) {
            return new AlbumModel(source);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };
}

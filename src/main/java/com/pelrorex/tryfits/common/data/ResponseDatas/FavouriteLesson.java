/*
 * Describes a saved lesson with its id, name, cover image, duration, equipment, intensity and
 * type. Gson fills it from JSON, and it travels between components as a Parcelable. It has only
 * getters, so instances are read-only once built. The Parcel constructor must mirror writeToParcel
 * field for field.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FavouriteLesson implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String coverUrl;

    @Expose
    private int duration;

    @Expose
    private String equipment;

    @Expose
    private String intensity;

    @Expose
    private int type;

    public FavouriteLesson() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getIntensity() {
        return intensity;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.duration);
        dest.writeString(this.equipment);
        dest.writeString(this.intensity);
        dest.writeInt(this.type);
    }

    /**
     * Rebuilds the lesson field by field. For example, duration is the fourth value read, after
     * three strings, just as it was the fourth value written.
     */
    protected FavouriteLesson(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.coverUrl = in.readString();
        this.duration = in.readInt();
        this.equipment = in.readString();
        this.intensity = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android finds this field by name through reflection to unparcel the class, so it has to stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<FavouriteLesson> CREATOR = new Parcelable.Creator<FavouriteLesson>() {
        @Override
        public FavouriteLesson createFromParcel(Parcel source) {
            return new FavouriteLesson(source);
        }

        @Override
        public FavouriteLesson[] newArray(int size) {
            return new FavouriteLesson[size];
        }
    };
}

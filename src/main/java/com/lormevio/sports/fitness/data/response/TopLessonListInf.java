/*
 * Describes one lesson entry as Gson maps it from JSON: id, name, intensity, cover image URL and a
 * favourite count. Entries travel inside TopLessonInfo lists and are parcelled field by field as
 * four strings and one int. The write and read sides must stay in the same order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class TopLessonListInf implements Parcelable {

    /**
     * The JSON key is _id; Gson ignores the Java field name for matching here.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String name;
    /**
     * Kept as the raw string from the response; nothing here parses or validates it.
     */
    @Expose
    private String intensity;
    @Expose
    private String coverUrl;
    /**
     * A primitive int, so a response without this key leaves it at 0 instead of null.
     */
    @Expose
    private int favouriteCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    @Override
    public String toString() {
        return "TopLessonListInf{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", intensity='" + intensity + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", favouriteCount=" + favouriteCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so missing strings
        // round-trip unchanged.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.intensity);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.favouriteCount);
    }

    public TopLessonListInf() {
    }

    /**
     * Reads four strings and then the int, the same sequence writeToParcel uses. Reordering either
     * side mixes up the string fields without any error.
     */
    protected TopLessonListInf(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.intensity = in.readString();
        this.coverUrl = in.readString();
        this.favouriteCount = in.readInt();
    }

    public static final Parcelable.Creator<TopLessonListInf> CREATOR = new Parcelable.Creator<TopLessonListInf>() {
        @Override
        public TopLessonListInf createFromParcel(Parcel source) {
            return new TopLessonListInf(source);
        }

        @Override
        public TopLessonListInf[] newArray(int size) {
            return new TopLessonListInf[size];
        }
    };
}

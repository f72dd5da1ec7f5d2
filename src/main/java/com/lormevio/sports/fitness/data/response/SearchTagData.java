/*
 * Wraps a single search tag string read from JSON and passes it through a Parcel as one string.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class SearchTagData implements Parcelable {

    /**
     * Android reads this field to unparcel instances; createFromParcel hands the Parcel to the
     * protected constructor, which reads the single string back.
     */
    public static final Parcelable.Creator<SearchTagData> CREATOR = new Creator<SearchTagData>() {
        @Override
        public SearchTagData createFromParcel(Parcel source) {
            return new SearchTagData(source);
        }

        @Override
        public SearchTagData[] newArray(int size) {
            return new SearchTagData[size];
        }
    };
    @Expose()
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null tag is written as a null string and reads back as null.
        dest.writeString(this.tag);
    }

    public SearchTagData() {
    }

    protected SearchTagData(Parcel in) {
        this.tag = in.readString();
    }

    /**
     * For tag "run" this returns SearchTagData{tag='run'}.
     */
    @Override
    public String toString() {
        return "SearchTagData{" +
                "tag='" + tag + '\'' +
                '}';
    }
}

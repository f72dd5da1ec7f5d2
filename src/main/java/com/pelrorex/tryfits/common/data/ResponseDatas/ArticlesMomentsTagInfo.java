/*
 * Wraps a single tag string that Gson reads from JSON and that can be passed between Android
 * components as a Parcelable.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ArticlesMomentsTagInfo implements Parcelable {

    @Expose
    private String tag;

    public ArticlesMomentsTagInfo() {
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the tag as the only entry. A null tag is written as a null string and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
    }

    /**
     * Reads the one string back, matching writeToParcel. CREATOR calls this to rebuild an
     * instance.
     */
    protected ArticlesMomentsTagInfo(Parcel in) {
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<ArticlesMomentsTagInfo> CREATOR = new Parcelable.Creator<ArticlesMomentsTagInfo>() {
        @Override
        public ArticlesMomentsTagInfo createFromParcel(Parcel source) {
            return new ArticlesMomentsTagInfo(source);
        }

        @Override
        public ArticlesMomentsTagInfo[] newArray(int size) {
            return new ArticlesMomentsTagInfo[size];
        }
    };
}

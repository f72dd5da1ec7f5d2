/*
 * Carries an article's title, cover image URL and link. Gson reads it from JSON, and it is
 * parcelled inside Lesson.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class LessonArticle implements Parcelable {

    @Expose
    private String title;

    @Expose
    private String coverUrl;

    @Expose
    private String url;

    public LessonArticle() {
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.url);
    }

    /**
     * Reads title, then coverUrl, then url. Swapping any two lines would silently put one value
     * into the other's field.
     */
    protected LessonArticle(Parcel in) {
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LessonArticle> CREATOR = new Parcelable.Creator<LessonArticle>() {
        @Override
        public LessonArticle createFromParcel(Parcel source) {
            return new LessonArticle(source);
        }

        @Override
        public LessonArticle[] newArray(int size) {
            return new LessonArticle[size];
        }
    };
}

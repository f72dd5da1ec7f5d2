/*
 * Carries a record entry read from JSON: an id under "_id", a title, a subtitle, a title image and
 * a list of gift models. It can be passed between Android components as a Parcelable. The fields
 * are public and also have getters and setters, so either access path sees the same values.
 * writeToParcel and the Parcel constructor handle the five fields in one fixed order that both
 * must keep.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActivityGiftModel;

import java.util.List;

@Keep
public class RunRecordResponse implements Parcelable {
    /**
     * The JSON key is "_id"; the name id exists only on the Java side.
     */
    @Expose
    @SerializedName("_id")
    public String id;
    @Expose
    public String title;
    @Expose
    public String subTitle;
    @Expose
    public String titleImg;
    /**
     * writeTypedList needs every ActivityGiftModel to be Parcelable; a null list comes back null
     * and an empty one comes back empty.
     */
    @Expose
    public List<ActivityGiftModel> gifts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public List<ActivityGiftModel> getGifts() {
        return gifts;
    }

    public void setGifts(List<ActivityGiftModel> gifts) {
        this.gifts = gifts;
    }

    /**
     * For title "A" and a null subTitle the output contains title='A', subTitle='null'.
     */
    @Override
    public String toString() {
        return "RunRecordResponse{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", gifts=" + gifts +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The strings are written first and the gift list last; the Parcel constructor must read them
     * in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.titleImg);
        dest.writeTypedList(this.gifts);
    }

    /**
     * No-arg constructor that Gson uses before setting fields from JSON.
     */
    public RunRecordResponse() {
    }

    /**
     * Mirrors writeToParcel step by step; the gifts are rebuilt one by one through
     * ActivityGiftModel.CREATOR.
     */
    protected RunRecordResponse(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.titleImg = in.readString();
        this.gifts = in.createTypedArrayList(ActivityGiftModel.CREATOR);
    }

    public static final Creator<RunRecordResponse> CREATOR = new Creator<RunRecordResponse>() {
        @Override
        public RunRecordResponse createFromParcel(Parcel source) {
            return new RunRecordResponse(source);
        }

        @Override
        public RunRecordResponse[] newArray(int size) {
            return new RunRecordResponse[size];
        }
    };
}

/*
 * Describes a user's custom lesson read from JSON: the lesson, its plan and training links, a
 * status value, and counts of completed and total items. It is Parcelable so it can travel between
 * components. The Parcel constructor reads twelve values in the same order writeToParcel writes
 * them. The class has only getters, so its state comes from Gson or from a Parcel.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserCustomLesson implements Parcelable {

    @Expose
    private String lessonId;

    @Expose
    private String lessonTitle;

    /**
     * Boxed Integer, so it stays null when the JSON has no duration. statusVal is boxed for the
     * same reason.
     */
    @Expose
    private Integer lessonDuration;

    @Expose
    private String coverUrl;

    @Expose
    private String equipment;

    @Expose
    private String planTitle;

    @Expose
    private String planDesc;

    @Expose
    private String planUri;

    @Expose
    private String trainUri;

    @Expose
    private Integer statusVal;

    /**
     * Primitive counts default to 0 when missing, so a missing total reads as 0.
     */
    @Expose
    private int completeCount;

    @Expose
    private int totalCount;

    public UserCustomLesson() {
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public Integer getLessonDuration() {
        return lessonDuration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public String getPlanUri() {
        return planUri;
    }

    public String getTrainUri() {
        return trainUri;
    }

    public Integer getStatusVal() {
        return statusVal;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lessonId);
        dest.writeString(this.lessonTitle);
        // Boxed Integers are written with writeValue, which records the type and keeps null.
        // writeInt cannot carry null.
        dest.writeValue(this.lessonDuration);
        dest.writeString(this.coverUrl);
        dest.writeString(this.equipment);
        dest.writeString(this.planTitle);
        dest.writeString(this.planDesc);
        dest.writeString(this.planUri);
        dest.writeString(this.trainUri);
        dest.writeValue(this.statusVal);
        dest.writeInt(this.completeCount);
        dest.writeInt(this.totalCount);
    }

    /**
     * Reads values back in write order, casting readValue results to Integer. For example,
     * lessonDuration is the third value both written and read.
     */
    protected UserCustomLesson(Parcel in) {
        this.lessonId = in.readString();
        this.lessonTitle = in.readString();
        this.lessonDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.coverUrl = in.readString();
        this.equipment = in.readString();
        this.planTitle = in.readString();
        this.planDesc = in.readString();
        this.planUri = in.readString();
        this.trainUri = in.readString();
        this.statusVal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.completeCount = in.readInt();
        this.totalCount = in.readInt();
    }

    /**
     * Android finds this creator by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UserCustomLesson> CREATOR = new Parcelable.Creator<UserCustomLesson>() {
        @Override
        public UserCustomLesson createFromParcel(Parcel source) {
            return new UserCustomLesson(source);
        }

        @Override
        public UserCustomLesson[] newArray(int size) {
            return new UserCustomLesson[size];
        }
    };
}

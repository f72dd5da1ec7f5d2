/*
 * Holds one schedule entry that arrives as JSON through Gson and is passed between Android
 * components as a Parcelable. Gson fills the @Expose fields by reflection. writeToParcel and the
 * Parcel constructor copy every field, including custom, in one fixed order, and they hand the
 * nested stages and custom objects to those classes' own Parcelable code. CREATOR is the entry
 * point the platform uses to rebuild an instance from a Parcel, and the stage list is rebuilt
 * through ScheduleStageBean.CREATOR.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ScheduleBean implements Parcelable {

    @Expose
    private String name;
    @Expose
    private String lessonId;
    @Expose
    private String description;
    @Expose
    private Integer duration;
    @Expose
    private Integer count;
    @Expose
    private String avatar;
    @Expose
    private String intensity;
    @Expose
    private List<ScheduleStageBean> stages;

    private UserCustomLesson custom;
    /**
     * The three assist fields have getters but no setters, so only Gson or the Parcel constructor
     * assigns them.
     */
    @Expose
    private String assistLessonId;
    @Expose
    private String assistLessonHint;
    @Expose
    private List<Integer> assistLessonEnhence;

    /**
     * The field is a boxed Integer, so it stays null when the JSON omits the key and
     * setCurrentDate has not been called.
     */
    @Expose
    private Integer currentDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public List<ScheduleStageBean> getStages() {
        return stages;
    }

    public void setStages(List<ScheduleStageBean> stages) {
        this.stages = stages;
    }

    public UserCustomLesson getCustom() {
        return custom;
    }

    public void setCustom(UserCustomLesson custom) {
        this.custom = custom;
    }

    public String getAssistLessonId() {
        return assistLessonId;
    }

    public String getAssistLessonHint() {
        return assistLessonHint;
    }

    public List<Integer> getAssistLessonEnhence() {
        return assistLessonEnhence;
    }

    /**
     * The int argument is autoboxed into the Integer field.
     */
    public void setCurrentDate(int currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * This unboxes the Integer field, so it throws NullPointerException while currentDate is still
     * null.
     */
    public int getCurrentDate() {
        return currentDate;
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "name='" + name + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                ", count=" + count +
                ", avatar='" + avatar + '\'' +
                ", intensity='" + intensity + '\'' +
                ", stages=" + stages +
                ", custom=" + custom +
                ", assistLessonId='" + assistLessonId + '\'' +
                ", assistLessonHint='" + assistLessonHint + '\'' +
                ", assistLessonEnhence=" + assistLessonEnhence +
                ", currentDate=" + currentDate +
                '}';
    }

    public ScheduleBean() {
    }

    /**
     * The write order and types here must match the Parcel constructor exactly, because a Parcel
     * stores values by position, not by name. Boxed Integers go through writeValue so that a null
     * value survives the round trip, which writeInt could not do. A new field must be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.lessonId);
        dest.writeString(this.description);
        dest.writeValue(this.duration);
        dest.writeValue(this.count);
        dest.writeString(this.avatar);
        dest.writeString(this.intensity);
        // writeTypedList writes each stage through its own writeToParcel, without class names, so
        // the reader must use ScheduleStageBean.CREATOR.
        dest.writeTypedList(this.stages);
        dest.writeParcelable(this.custom, flags);
        dest.writeString(this.assistLessonId);
        dest.writeString(this.assistLessonHint);
        dest.writeList(this.assistLessonEnhence);
        dest.writeValue(this.currentDate);
    }

    /**
     * This reads the fields back in the order writeToParcel wrote them. A mismatch shifts every
     * later read onto the wrong bytes.
     */
    protected ScheduleBean(Parcel in) {
        this.name = in.readString();
        this.lessonId = in.readString();
        this.description = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.avatar = in.readString();
        this.intensity = in.readString();
        this.stages = in.createTypedArrayList(ScheduleStageBean.CREATOR);
        this.custom = in.readParcelable(UserCustomLesson.class.getClassLoader());
        this.assistLessonId = in.readString();
        this.assistLessonHint = in.readString();
        // readList appends into an existing list, so one is created first. A null list written by
        // writeList therefore comes back as an empty list rather than null.
        this.assistLessonEnhence = new ArrayList<>();
        in.readList(this.assistLessonEnhence, Integer.class.getClassLoader());
        this.currentDate = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by name when it rebuilds ScheduleBean objects from a
     * Parcel or creates arrays of them.
     */
    public static final Parcelable.Creator<ScheduleBean> CREATOR = new Parcelable.Creator<ScheduleBean>() {
        @Override
        public ScheduleBean createFromParcel(Parcel source) {
            return new ScheduleBean(source);
        }

        @Override
        public ScheduleBean[] newArray(int size) {
            return new ScheduleBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

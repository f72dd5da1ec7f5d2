/*
 * Records one lesson training session: plan and lesson ids, a version, start and finish times and
 * a duration as strings, and a feedback code, all stored as given with no parsing or checks. It
 * moves between components through Parcel, where writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存课程训练开始和结束状态和反馈
 */
public class VipLessonTrainRecord implements Parcelable {
    public static final Creator<VipLessonTrainRecord> CREATOR = new Creator<VipLessonTrainRecord>() {
        public VipLessonTrainRecord createFromParcel(Parcel source) {
            return new VipLessonTrainRecord(source);
        }

        public VipLessonTrainRecord[] newArray(int size) {
            return new VipLessonTrainRecord[size];
        }
    };
    private Long id;
    private String planId;
    private String lessonId;
    /**
     * Boxed Integer, like feedback, so a missing value can stay null; for that reason both go
     * through writeValue rather than writeInt.
     */
    private Integer version;
    /**
     * The times and duration stay strings, and nothing here checks that trainDuration matches the
     * gap between startTime and finishTime.
     */
    private String startTime;
    private String finishTime;
    private String trainDuration;
    private Integer feedback;

    public VipLessonTrainRecord(Long id, String planId, String lessonId, Integer version,
            String startTime, String finishTime, String trainDuration,
            Integer feedback) {
        this.id = id;
        this.planId = planId;
        this.lessonId = lessonId;
        this.version = version;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.trainDuration = trainDuration;
        this.feedback = feedback;
    }

    public VipLessonTrainRecord() {
    }

    public String getPlanId() {
        return this.planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getTrainDuration() {
        return this.trainDuration;
    }

    public void setTrainDuration(String trainDuration) {
        this.trainDuration = trainDuration;
    }

    public Integer getFeedback() {
        return this.feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight fields in declaration order; the reader gets null back for id, version
        // and feedback through readValue, and writeString carries null strings intact.
        dest.writeValue(this.id);
        dest.writeString(this.planId);
        dest.writeString(this.lessonId);
        dest.writeValue(this.version);
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeString(this.trainDuration);
        dest.writeValue(this.feedback);
    }

    protected VipLessonTrainRecord(Parcel in) {
        // Reads in the same order as writeToParcel; any mismatch would shift every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.planId = in.readString();
        this.lessonId = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.trainDuration = in.readString();
        this.feedback = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}

/*
 * Carries one training record: ids for the lesson, the plan and planUpId, a version, an integer
 * data value, start and finish times kept as strings, a feedback code and free-form content. The
 * record can move between Android components as a Parcel. writeToParcel flattens the fields in
 * declaration order, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcelable;

public class PlanTrains implements Parcelable {
    /**
     * The numeric fields are boxed types, so each one may be null; the Parcel code below keeps
     * that null through a round trip.
     */
    private Long id;
    private String lessonId;
    private String planId;
    private String planUpId;
    private Integer version;
    private Integer data;
    private String startTime;
    private String finishTime;
    private Integer feedback;
    private String content;

    /**
     * Boxed fields go through writeValue, which stores a type tag ahead of the value, or a null
     * marker when the field is null. Strings go through writeString, which also keeps null. This
     * sequence is the wire layout and must match the Parcel constructor one for one.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.lessonId);
        dest.writeString(this.planId);
        dest.writeString(this.planUpId);
        dest.writeValue(this.version);
        dest.writeValue(this.data);
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeValue(this.feedback);
        dest.writeString(this.content);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPlanId() {
        return this.planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanUpId() {
        return this.planUpId;
    }

    public void setPlanUpId(String planUpId) {
        this.planUpId = planUpId;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getData() {
        return this.data;
    }

    public void setData(Integer data) {
        this.data = data;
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

    public Integer getFeedback() {
        return this.feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads in exactly the write order. readValue returns the tagged object, cast back to Long or
     * Integer, or null where null was written. A read out of order would shift every later value;
     * swapping the version and data reads, for example, would silently exchange the two, since
     * both are Integer.
     */
    protected PlanTrains(android.os.Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.lessonId = in.readString();
        this.planId = in.readString();
        this.planUpId = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.data = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.feedback = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
    }

    public PlanTrains(Long id, String lessonId, String planId, String planUpId, Integer version, Integer data, String startTime, String finishTime, Integer feedback, String content) {
        this.id = id;
        this.lessonId = lessonId;
        this.planId = planId;
        this.planUpId = planUpId;
        this.version = version;
        this.data = data;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.feedback = feedback;
        this.content = content;
    }

    public PlanTrains() {
    }

    public static final Creator<PlanTrains> CREATOR = new Creator<PlanTrains>() {
        @Override
        public PlanTrains createFromParcel(android.os.Parcel source) {
            return new PlanTrains(source);
        }

        @Override
        public PlanTrains[] newArray(int size) {
            return new PlanTrains[size];
        }
    };

    /**
     * Returning 0 means the flattened form holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

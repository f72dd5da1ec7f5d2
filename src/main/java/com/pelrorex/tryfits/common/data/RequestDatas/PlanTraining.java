/*
 * Describes one training record: ids, a version, a date number, start and finish strings, an
 * overall feedback value and a list of FeedbackData entries. Gson maps the id field to the "_id"
 * key and the list to "content", while the other fields use their own names. For Parcel transport
 * it writes the scalar values first and the nested FeedbackData list last, relying on
 * FeedbackData's CREATOR to rebuild each element.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PlanTraining implements Parcelable {
    @Expose
    private String lessonId, upId;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    /**
     * Serialised under the JSON key "_id" rather than "id".
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private Integer version;
    @Expose
    private Integer date;
    @Expose
    private String startTime;

    /**
     * Has the same effect as setContent; both assign the single contents field.
     */
    public void setContents(List<FeedbackData> contents) {
        this.contents = contents;
    }

    @Expose
    private String finishTime;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getFeedback() {
        return feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    @Expose
    private Integer feedback;

    public List<FeedbackData> getContents() {
        return contents;
    }

    public void setContent(List<FeedbackData> content) {
        this.contents = content;
    }

    /**
     * The JSON key is "content", singular, while the field and getter use "contents".
     */
    @Expose
    @SerializedName("content")
    private List<FeedbackData> contents;

    /**
     * Parameter order differs from the field declaration order: id comes first, ahead of lessonId
     * and upId.
     */
    public PlanTraining(String id, String lessonId, String upId, Integer version, Integer date, String startTime,
                        String finishTime, Integer feedback, List<FeedbackData> contents) {
        this.id = id;
        this.lessonId = lessonId;
        this.upId = upId;
        this.version = version;
        this.date = date;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.feedback = feedback;
        this.contents = contents;
    }

    public PlanTraining() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is three strings, two tagged Integers, two strings, one tagged Integer, then
        // the typed list, and the Parcel constructor reads it in this same order. writeTypedList
        // writes a marker for a null list and writes each element through
        // FeedbackData.writeToParcel.
        dest.writeString(this.id);
        dest.writeString(this.lessonId);
        dest.writeString(this.upId);
        dest.writeValue(this.version);
        dest.writeValue(this.date);
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeValue(this.feedback);
        dest.writeTypedList(this.contents);
    }

    protected PlanTraining(Parcel in) {
        this.id = in.readString();
        this.lessonId = in.readString();
        this.upId = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.date = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.feedback = (Integer) in.readValue(Integer.class.getClassLoader());
        // Reads the list last to match writeToParcel, building an ArrayList with
        // FeedbackData.CREATOR for each element. It returns null when a null list was written.
        this.contents = in.createTypedArrayList(FeedbackData.CREATOR);
    }

    public static final Parcelable.Creator<PlanTraining> CREATOR = new Parcelable.Creator<PlanTraining>() {
        @Override
        public PlanTraining createFromParcel(Parcel source) {
            return new PlanTraining(source);
        }

        @Override
        public PlanTraining[] newArray(int size) {
            return new PlanTraining[size];
        }
    };
}

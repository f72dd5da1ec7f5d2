/*
 * Carries one entry of per-action numbers: a type, an action id, trained and target counts,
 * rested, duration and a feedback value. Every number is a nullable Integer, both for Gson and for
 * Parcel transport. PlanTraining keeps a list of these and parcels them through this class's
 * CREATOR, so this class's write and read order sits nested inside PlanTraining's parcel layout.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FeedbackData implements Parcelable {
    /**
     * Boxed Integer rather than int, so a missing value can stay null both in JSON and through the
     * Parcel. The same holds for every numeric field here.
     */
    @Expose
    private Integer type;
    @Expose
    private String actionId;
    @Expose
    private Integer trainedCount;
    @Expose
    private Integer targetCount;
    @Expose
    private Integer rested;
    @Expose
    private Integer duration;
    @Expose
    private Integer feedback;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public Integer getTrainedCount() {
        return trainedCount;
    }

    public void setTrainedCount(Integer trainedCount) {
        this.trainedCount = trainedCount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRested() {
        return rested;
    }

    public void setRested(Integer rested) {
        this.rested = rested;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(Integer targetCount) {
        this.targetCount = targetCount;
    }

    public Integer getFeedback() {
        return feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    /**
     * Arguments map one to one onto fields in declaration order. Six of the seven are Integer, so
     * the compiler cannot catch a swap such as trainedCount with targetCount; callers must keep
     * the positions exact.
     */
    public FeedbackData(Integer type, String actionId, Integer trainedCount, Integer targetCount, Integer rested, Integer duration, Integer feedback) {
        this.type = type;
        this.actionId = actionId;
        this.trainedCount = trainedCount;
        this.targetCount = targetCount;
        this.rested = rested;
        this.duration = duration;
        this.feedback = feedback;
    }

    public FeedbackData() {
    }

    @Override
    public String toString() {
        return "FeedbackData{" +
                "type=" + type +
                ", actionId='" + actionId + '\'' +
                ", trainedCount=" + trainedCount +
                ", targetCount=" + targetCount +
                ", rested=" + rested +
                ", duration=" + duration +
                ", feedback=" + feedback +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Integer with its type, so a null is written as a null marker and
        // read back as null, where writeInt would fail unboxing a null. The read side mirrors this
        // order exactly: type, actionId, then the four counts, then feedback.
        dest.writeValue(this.type);
        dest.writeString(this.actionId);
        dest.writeValue(this.trainedCount);
        dest.writeValue(this.targetCount);
        dest.writeValue(this.rested);
        dest.writeValue(this.duration);
        dest.writeValue(this.feedback);
    }

    protected FeedbackData(Parcel in) {
        // Each readValue result is cast back to Integer, and the sequence must match writeToParcel
        // field for field.
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.actionId = in.readString();
        this.trainedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.targetCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rested = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.feedback = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedbackData> CREATOR = new Parcelable.Creator<FeedbackData>() {
        @Override
        public FeedbackData createFromParcel(Parcel source) {
            // Also used by PlanTraining's createTypedArrayList for each element of its list.
            return new FeedbackData(source);
        }

        @Override
        public FeedbackData[] newArray(int size) {
            return new FeedbackData[size];
        }
    };
}

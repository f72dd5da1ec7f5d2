/*
 * Describes one timed segment of a training session: media URLs, counts, timing values, flags and
 * a list of TrainHint objects. Gson fills the @Expose fields from JSON. groupCount and isNewModel
 * carry no @Expose and are set only through their setters or the Parcel. writeToParcel and the
 * Parcel constructor copy every field in one fixed order: boxed Integers go through writeValue so
 * nulls survive, booleans become single bytes, and hints are rebuilt through TrainHint.CREATOR.
 * clone gives a shallow copy that shares its lists with the original.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class TimerSegment implements Parcelable, Cloneable {
    @Expose
    private Integer type;
    @Expose
    private String videoUrl;
    @Expose
    private String title;
    @Expose
    private List<String> audioUrls;
    @Expose
    private String imgUrl;
    @Expose
    private Integer targetCount;
    @Expose
    private String unitType;
    @Expose
    private String actionId;
    @Expose
    private List<TrainHint> hints;
    @Expose
    private Integer duration;
    @Expose
    private Integer min;
    @Expose
    private Integer max;
    /**
     * This is a primitive boolean, so it reads false when the JSON has no value for it. The boxed
     * Integer fields read null in that case.
     */
    @Expose
    private boolean pauseable;
    @Expose
    private Integer skipNext;
    @Expose
    private Integer skipLast;
    @Expose
    private boolean resumeCountDown;
    @Expose
    private Integer bgmFrequency;
    @Expose
    private Integer videoFrequency;
    @Expose
    private Integer trainedCount;
    @Expose
    private String startUrl;
    @Expose
    private String endUrl;
    /**
     * Gson creates the object through the no-argument constructor, so this initializer still
     * applies when the JSON omits the key.
     */
    @Expose
    private boolean videoMirror = false;
    @Expose
    private Integer rested;
    @Expose
    private Integer startAt;
    @Expose
    private Integer segmentDuration;
    @Expose
    private Integer feedback;
    @Expose
    private Integer position;
    @Expose
    private Integer index;
    /**
     * The field defaults to true and keeps that value unless the JSON or a setter sets it
     * otherwise.
     */
    @Expose
    private boolean show = true;
    /**
     * This is a primitive float, so it is 0 when absent from the JSON. It travels through the
     * Parcel with writeFloat and readFloat.
     */
    @Expose
    private float sigma;
    @Expose
    private Integer unitValue;

    @Expose
    private String subtitle;
    @Expose
    private Integer videoType;

    @Expose
    private String loopArgu;


    @Expose
    private String originalName;

    private int groupCount = 1;

    /**
     * These accessors appear before the isNewModel field they use. Java allows that, because field
     * order in the source does not affect access.
     */
    public boolean isNewModel() {
        return isNewModel;
    }

    public void setIsNewModel(boolean newModel) {
        isNewModel = newModel;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    private boolean isNewModel = false;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getAudioUrls() {
        return audioUrls;
    }

    public void setAudioUrls(List<String> audioUrls) {
        this.audioUrls = audioUrls;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(Integer targetCount) {
        this.targetCount = targetCount;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public List<TrainHint> getHints() {
        return hints;
    }

    public void setHints(List<TrainHint> hints) {
        this.hints = hints;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public boolean isPauseable() {
        return pauseable;
    }

    public void setPauseable(boolean pauseable) {
        this.pauseable = pauseable;
    }

    public Integer getSkipNext() {
        return skipNext;
    }

    public void setSkipNext(Integer skipNext) {
        this.skipNext = skipNext;
    }

    public Integer getSkipLast() {
        return skipLast;
    }

    public void setSkipLast(Integer skipLast) {
        this.skipLast = skipLast;
    }

    public boolean isResumeCountDown() {
        return resumeCountDown;
    }

    public void setResumeCountDown(boolean resumeCountDown) {
        this.resumeCountDown = resumeCountDown;
    }

    public Integer getBgmFrequency() {
        return bgmFrequency;
    }

    public void setBgmFrequency(Integer bgmFrequency) {
        this.bgmFrequency = bgmFrequency;
    }

    public Integer getVideoFrequency() {
        return videoFrequency;
    }

    public void setVideoFrequency(Integer videoFrequency) {
        this.videoFrequency = videoFrequency;
    }

    public Integer getTrainedCount() {
        return trainedCount;
    }

    public void setTrainedCount(Integer trainedCount) {
        this.trainedCount = trainedCount;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public void setEndUrl(String endUrl) {
        this.endUrl = endUrl;
    }

    public boolean isVideoMirror() {
        return videoMirror;
    }

    public void setVideoMirror(boolean videoMirror) {
        this.videoMirror = videoMirror;
    }

    public Integer getRested() {
        return rested;
    }

    public void setRested(Integer rested) {
        this.rested = rested;
    }

    public Integer getStartAt() {
        return startAt;
    }

    public void setStartAt(Integer startAt) {
        this.startAt = startAt;
    }

    public Integer getSegmentDuration() {
        return segmentDuration;
    }

    public void setSegmentDuration(Integer segmentDuration) {
        this.segmentDuration = segmentDuration;
    }

    public Integer getFeedback() {
        return feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public float getSigma() {
        return sigma;
    }

    public void setSigma(float sigma) {
        this.sigma = sigma;
    }

    public Integer getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(Integer unitValue) {
        this.unitValue = unitValue;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public String getLoopArgu() {
        return loopArgu;
    }

    public void setLoopArgu(String loopArgu) {
        this.loopArgu = loopArgu;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Object.clone copies each field value as it stands. The audioUrls and hints lists are
     * therefore the same objects in the copy and the original, so changing a list through one
     * changes the other. Fields that are reassigned on the copy stay independent.
     */
    @Override
    public TimerSegment clone() throws CloneNotSupportedException {
        return (TimerSegment) super.clone();
    }

    /**
     * Each write here has a matching read at the same position in the Parcel constructor. Adding,
     * removing or reordering a field on one side only would make every later read pick up the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.type);
        dest.writeString(this.videoUrl);
        dest.writeString(this.title);
        // writeStringList pairs with createStringArrayList in the constructor, and a null list
        // comes back as null.
        dest.writeStringList(this.audioUrls);
        dest.writeString(this.imgUrl);
        dest.writeValue(this.targetCount);
        dest.writeString(this.unitType);
        dest.writeString(this.actionId);
        // Each hint is written through TrainHint.writeToParcel without its class name, so the
        // reader must use TrainHint.CREATOR.
        dest.writeTypedList(this.hints);
        dest.writeValue(this.duration);
        dest.writeValue(this.min);
        dest.writeValue(this.max);
        // Booleans are stored as one byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.pauseable ? (byte) 1 : (byte) 0);
        dest.writeValue(this.skipNext);
        dest.writeValue(this.skipLast);
        dest.writeByte(this.resumeCountDown ? (byte) 1 : (byte) 0);
        dest.writeValue(this.bgmFrequency);
        dest.writeValue(this.videoFrequency);
        dest.writeValue(this.trainedCount);
        dest.writeString(this.startUrl);
        dest.writeString(this.endUrl);
        dest.writeByte(this.videoMirror ? (byte) 1 : (byte) 0);
        dest.writeValue(this.rested);
        dest.writeValue(this.startAt);
        dest.writeValue(this.segmentDuration);
        dest.writeValue(this.feedback);
        dest.writeValue(this.position);
        dest.writeValue(this.index);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.sigma);
        dest.writeValue(this.unitValue);
        dest.writeString(this.subtitle);
        dest.writeValue(this.videoType);
        dest.writeString(this.loopArgu);
        dest.writeString(this.originalName);
        // groupCount is a primitive int, so writeInt is enough and needs no null marker.
        dest.writeInt(this.groupCount);
        // isNewModel is written last and must stay the last value read by the constructor.
        dest.writeByte(this.isNewModel ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson uses this constructor, so the field initializers for videoMirror, show and groupCount
     * run before the JSON values are applied.
     */
    public TimerSegment() {
    }

    /**
     * This reads the fields in the order writeToParcel wrote them. Each boxed Integer is read with
     * readValue and cast back, so a value written as null returns null.
     */
    protected TimerSegment(Parcel in) {
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoUrl = in.readString();
        this.title = in.readString();
        this.audioUrls = in.createStringArrayList();
        this.imgUrl = in.readString();
        this.targetCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unitType = in.readString();
        this.actionId = in.readString();
        // createTypedArrayList builds each hint through TrainHint.CREATOR, matching the
        // writeTypedList call.
        this.hints = in.createTypedArrayList(TrainHint.CREATOR);
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.min = (Integer) in.readValue(Integer.class.getClassLoader());
        this.max = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte is read as true. This mirrors the 1 or 0 written for the flag.
        this.pauseable = in.readByte() != 0;
        this.skipNext = (Integer) in.readValue(Integer.class.getClassLoader());
        this.skipLast = (Integer) in.readValue(Integer.class.getClassLoader());
        this.resumeCountDown = in.readByte() != 0;
        this.bgmFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        this.trainedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startUrl = in.readString();
        this.endUrl = in.readString();
        this.videoMirror = in.readByte() != 0;
        this.rested = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.segmentDuration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.feedback = (Integer) in.readValue(Integer.class.getClassLoader());
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.show = in.readByte() != 0;
        this.sigma = in.readFloat();
        this.unitValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subtitle = in.readString();
        this.videoType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.loopArgu = in.readString();
        this.originalName = in.readString();
        // groupCount is read with readInt to match writeInt, so it is never null.
        this.groupCount = in.readInt();
        this.isNewModel = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field by name to rebuild TimerSegment objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<TimerSegment> CREATOR = new Parcelable.Creator<TimerSegment>() {
        @Override
        public TimerSegment createFromParcel(Parcel source) {
            return new TimerSegment(source);
        }

        @Override
        public TimerSegment[] newArray(int size) {
            return new TimerSegment[size];
        }
    };

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are printed through their own toString, so each hint appears in the form
     * TrainHint.toString gives it.
     */
    @Override
    public String toString() {
        return "TimerSegment{" +
                "type=" + type +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", audioUrls=" + audioUrls +
                ", imgUrl='" + imgUrl + '\'' +
                ", targetCount=" + targetCount +
                ", unitType='" + unitType + '\'' +
                ", actionId='" + actionId + '\'' +
                ", hints=" + hints +
                ", duration=" + duration +
                ", min=" + min +
                ", max=" + max +
                ", pauseable=" + pauseable +
                ", skipNext=" + skipNext +
                ", skipLast=" + skipLast +
                ", resumeCountDown=" + resumeCountDown +
                ", bgmFrequency=" + bgmFrequency +
                ", videoFrequency=" + videoFrequency +
                ", trainedCount=" + trainedCount +
                ", startUrl='" + startUrl + '\'' +
                ", endUrl='" + endUrl + '\'' +
                ", videoMirror=" + videoMirror +
                ", rested=" + rested +
                ", startAt=" + startAt +
                ", segmentDuration=" + segmentDuration +
                ", feedback=" + feedback +
                ", position=" + position +
                ", index=" + index +
                ", show=" + show +
                ", sigma=" + sigma +
                ", unitValue=" + unitValue +
                ", subtitle='" + subtitle + '\'' +
                ", videoType=" + videoType +
                ", loopArgu='" + loopArgu + '\'' +
                ", originalName='" + originalName + '\'' +
                ", groupCount=" + groupCount +
                ", isNewModel=" + isNewModel +
                '}';
    }
}

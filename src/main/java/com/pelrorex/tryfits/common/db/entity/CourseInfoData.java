/*
 * Stores one course record as a greenDAO entity keyed by courseId, and lets it move between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same ten
 * fields in the same order with matching read and write methods, because a Parcel is read back
 * positionally. The lessonId column is unique and not null, while planId carries a non-unique
 * index.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

@Entity()
public class CourseInfoData implements Parcelable {

    /**
     * The primary key is a caller-supplied string that is never generated, so it must be set
     * before the record is inserted.
     */
    @Property
    @Id(autoincrement = false)
    private String courseId;

    /**
     * The column is created UNIQUE and NOT NULL, so inserting a second record with the same
     * lessonId, or one with a null lessonId, fails at the database.
     */
    @Property
    @Unique
    @Index
    @NotNull
    private String lessonId;

    @Property
    @Index
    private String planId;

    @Property
    private String name;

    @Property
    private String cover;

    /**
     * Boxed, so an unknown duration stays null rather than becoming zero; calorie is boxed for the
     * same reason.
     */
    @Property
    private Integer duration;

    @Property
    private String intensity;

    @Property
    private Integer calorie;

    @Property
    private String equipment;

    /**
     * Primitive long, so it reads 0 when never set and can never be null.
     */
    @Property
    private long lastTrainTime;

    public CourseInfoData(String courseId, String lessonId, String planId, String name, String cover, Integer duration, String intensity, Integer calorie, String equipment, long lastTrainTime) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.planId = planId;
        this.name = name;
        this.cover = cover;
        this.duration = duration;
        this.intensity = intensity;
        this.calorie = calorie;
        this.equipment = equipment;
        this.lastTrainTime = lastTrainTime;
    }

    /**
     * Leaves every object field null and lastTrainTime at 0.
     */
    public CourseInfoData() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public long getLastTrainTime() {
        return lastTrainTime;
    }

    public void setLastTrainTime(long lastTrainTime) {
        this.lastTrainTime = lastTrainTime;
    }

    @Override
    public String toString() {
        return "CourseInfoData{" +
                "courseId='" + courseId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", planId='" + planId + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", duration=" + duration +
                ", intensity='" + intensity + '\'' +
                ", calorie=" + calorie +
                ", equipment='" + equipment + '\'' +
                ", lastTrainTime=" + lastTrainTime +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.lessonId);
        dest.writeString(this.planId);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        // writeValue writes a type tag before the value, which lets a null duration survive the
        // round trip; writeInt could not carry null.
        dest.writeValue(this.duration);
        dest.writeString(this.intensity);
        dest.writeValue(this.calorie);
        dest.writeString(this.equipment);
        // The primitive long goes last and must be read last, with readLong.
        dest.writeLong(this.lastTrainTime);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; swapping any two reads
     * would put later values into the wrong fields.
     */
    protected CourseInfoData(Parcel in) {
        this.courseId = in.readString();
        this.lessonId = in.readString();
        this.planId = in.readString();
        this.name = in.readString();
        this.cover = in.readString();
        // readValue returns the boxed Integer, or null when null was written, matching writeValue
        // above.
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intensity = in.readString();
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.equipment = in.readString();
        this.lastTrainTime = in.readLong();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<CourseInfoData> CREATOR = new Parcelable.Creator<CourseInfoData>() {
        @Override
        public CourseInfoData createFromParcel(Parcel source) {
            return new CourseInfoData(source);
        }

        @Override
        public CourseInfoData[] newArray(int size) {
            return new CourseInfoData[size];
        }
    };
}

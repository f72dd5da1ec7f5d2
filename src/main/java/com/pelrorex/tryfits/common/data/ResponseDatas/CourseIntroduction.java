/*
 * Describes one course for display: id, name, cover, duration, intensity, calorie, equipment, a
 * free flag and a numeric type. Gson fills these from the keys "_id", "name" and "cover" and, for
 * the rest, from the field names. The same nine fields go through a Parcel in one fixed order so
 * the object can pass between Android components. The constants system, run and vipYoga are values
 * to compare with type.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class CourseIntroduction implements Parcelable {

    @Expose
    @SerializedName(value = "_id")
    private String id;

    /**
     * Stored under the JSON key "name"; the capitalised field name matters only inside Java.
     */
    @Expose
    @SerializedName(value = "name")
    private String CourseName;

    @Expose
    @SerializedName(value = "cover")
    private String coverUrl;

    /**
     * Boxed Integer, so a missing JSON value stays null instead of 0. The Parcel keeps that null
     * because writeValue is used.
     */
    @Expose
    private Integer duration;

    @Expose
    private String intensity;

    @Expose
    private Integer calorie;

    @Expose
    private String equipment;

    /**
     * Matched to the JSON key "isFree" by its field name; a missing key leaves it false.
     */
    @Expose
    private boolean isFree;

    /**
     * Public and also reachable through getType and setType, so callers may read or change it
     * either way.
     */
    @Expose
    public Integer type;

    /**
     * Values of type as named here; nothing in this class checks type against them.
     */
    public static final int system = 1;
    public static final int run = 3;
    public static final int vipYoga = 4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public CourseIntroduction() {
    }

    @Override
    public String toString() {
        return "CourseIntroduction{" +
                "id='" + id + '\'' +
                ", CourseName='" + CourseName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", duration=" + duration +
                ", intensity='" + intensity + '\'' +
                ", calorie=" + calorie +
                ", equipment='" + equipment + '\'' +
                ", isFree=" + isFree +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads back in exactly this order: three strings, then duration,
     * intensity, calorie and equipment, then the free flag as one byte, then type. A mismatch
     * would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.CourseName);
        dest.writeString(this.coverUrl);
        dest.writeValue(this.duration);
        dest.writeString(this.intensity);
        dest.writeValue(this.calorie);
        dest.writeString(this.equipment);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeValue(this.type);
    }

    protected CourseIntroduction(Parcel in) {
        this.id = in.readString();
        this.CourseName = in.readString();
        this.coverUrl = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intensity = in.readString();
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.equipment = in.readString();
        // Any nonzero byte becomes true; writeToParcel writes only 1 or 0.
        this.isFree = in.readByte() != 0;
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CourseIntroduction> CREATOR = new Creator<CourseIntroduction>() {
        @Override
        public CourseIntroduction createFromParcel(Parcel source) {
            return new CourseIntroduction(source);
        }

        @Override
        public CourseIntroduction[] newArray(int size) {
            return new CourseIntroduction[size];
        }
    };
}

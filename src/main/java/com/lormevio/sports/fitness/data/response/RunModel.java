/*
 * Holds a run result read from JSON: distance bounds, the entry under the key "me", other runners
 * under "users", totals, lessons, two image strings and gifts. It can also travel between Android
 * components as a Parcelable. Gson fills the fields by reflection and uses @SerializedName where
 * the JSON key differs from the field name. For parcels, writeToParcel writes the data and CREATOR
 * rebuilds it through the protected Parcel constructor. A Parcel stores no field names, so both
 * methods must handle the eleven fields in the same order with matching calls.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelrorex.tryfits.common.data.ResponseDatas.FavouriteLesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserGift;

import java.util.List;

@Keep
public class RunModel implements Parcelable {
    /**
     * Boxed Integer rather than int, so a missing JSON key leaves null, and writeValue/readValue
     * carry that null through a parcel unchanged.
     */
    @Expose
    private Integer minDistance;
    @Expose
    private Integer maxDistance;
    /**
     * Filled from the JSON key "me"; writeParcelable records the object's class name before its
     * data so readParcelable can rebuild it, and a null here reads back as null.
     */
    @Expose
    @SerializedName("me")
    private UserRunModel selfRun;
    /**
     * Filled from the JSON key "users"; writeTypedList and createTypedArrayList keep a null list
     * null and an empty list empty.
     */
    @Expose
    @SerializedName("users")
    private List<UserRunModel> runUsers;
    /**
     * A boxed Long, written with writeValue and cast back to Long when read.
     */
    @Expose
    private Long duration;
    @Expose
    private Integer distance;
    @Expose
    private Integer calorie;
    @Expose
    private List<FavouriteLesson> lessons;
    /**
     * Filled from the JSON key "background"; the Java name differs only in code.
     */
    @Expose
    @SerializedName("background")
    private String backgroundUrl;
    @Expose
    private String trackImg;
    @Expose
    private List<UserGift> gifts;

    public Integer getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(Integer minDistance) {
        this.minDistance = minDistance;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    public UserRunModel getSelfRun() {
        return selfRun;
    }

    public void setSelfRun(UserRunModel selfRun) {
        this.selfRun = selfRun;
    }

    public List<UserRunModel> getRunUsers() {
        return runUsers;
    }

    public void setRunUsers(List<UserRunModel> runUsers) {
        this.runUsers = runUsers;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public List<FavouriteLesson> getLessons() {
        return lessons;
    }

    public void setLessons(List<FavouriteLesson> lessons) {
        this.lessons = lessons;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public List<UserGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<UserGift> gifts) {
        this.gifts = gifts;
    }

    public String getTrackImg() {
        return trackImg;
    }

    public void setTrackImg(String trackImg) {
        this.trackImg = trackImg;
    }
    /**
     * No-arg constructor that Gson uses to create the instance before setting fields; CREATOR uses
     * the protected Parcel constructor instead.
     */
    public RunModel() {
    }

    /**
     * Strings are printed inside single quotes while numbers, nested models and lists print bare,
     * so a null backgroundUrl shows as backgroundUrl='null' and a null distance as distance=null.
     */
    @Override
    public String toString() {
        return "RunModel{" +
                "minDistance=" + minDistance +
                ", maxDistance=" + maxDistance +
                ", selfRun=" + selfRun +
                ", runUsers=" + runUsers +
                ", duration=" + duration +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", lessons=" + lessons +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", trackImg='" + trackImg + '\'' +
                ", gifts=" + gifts +
                '}';
    }

    /**
     * Android reads this public static field to rebuild instances from a Parcel; newArray only
     * allocates, so every slot starts null.
     */
    public static final Creator<RunModel> CREATOR = new Creator<RunModel>() {
        @Override
        public RunModel createFromParcel(Parcel in) {
            return new RunModel(in);
        }

        @Override
        public RunModel[] newArray(int size) {
            return new RunModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; a new field must go at the
     * same position in both, or every later field reads the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.minDistance);
        dest.writeValue(this.maxDistance);
        // The incoming flags are passed on so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(this.selfRun, flags);
        dest.writeTypedList(this.runUsers);
        dest.writeValue(this.duration);
        dest.writeValue(this.distance);
        dest.writeValue(this.calorie);
        dest.writeTypedList(this.lessons);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.trackImg);
        dest.writeTypedList(this.gifts);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; each cast on a
     * readValue result relies on writeValue having stored that same boxed type.
     */
    protected RunModel(Parcel in) {
        this.minDistance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxDistance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selfRun = in.readParcelable(UserRunModel.class.getClassLoader());
        // Each element is rebuilt through UserRunModel.CREATOR; the lessons and gifts lists below
        // work the same way with their own CREATORs.
        this.runUsers = in.createTypedArrayList(UserRunModel.CREATOR);
        this.duration = (Long) in.readValue(Integer.class.getClassLoader());
        this.distance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lessons = in.createTypedArrayList(FavouriteLesson.CREATOR);
        this.backgroundUrl = in.readString();
        this.trackImg = in.readString();
        this.gifts = in.createTypedArrayList(UserGift.CREATOR);
    }
}

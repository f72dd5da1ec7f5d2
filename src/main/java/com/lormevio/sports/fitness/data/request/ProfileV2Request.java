/*
 * Parcelable Gson body holding a full training profile: body data, Integer codes, lists of integer
 * codes and PositionV2 entries. It is filled through setters and can be passed between Android
 * components as a Parcel. CREATOR rebuilds it through the protected Parcel constructor, which
 * reads fields back in exactly the order writeToParcel wrote them.
 */
package com.lormevio.sports.fitness.data.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormevio.sports.fitness.data.response.PositionV2;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ProfileV2Request implements Parcelable {

    @Expose
    private String templateId;

    /**
     * gender, birthYear, height and weight are primitives, so they are always serialized, as 0
     * when never set. The boxed fields after them can be null, and Gson's default settings then
     * leave them out.
     */
    @Expose
    private int gender;

    @Expose
    private int birthYear;

    @Expose
    private double height;

    @Expose
    private double weight;

    @Expose
    private Double shape;

    @Expose
    private Integer work;

    @Expose
    private Integer history;

    @Expose
    private Integer intensity;

    @Expose
    private List<Integer> equipments;

    @Expose
    private List<Integer> injury;

    @Expose
    private List<Integer> badHabit;

    @Expose
    private List<PositionV2> positions;

    /**
     * Used by callers that fill the object through setters; Gson also uses a no-argument
     * constructor when one exists.
     */
    public ProfileV2Request() {
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setShape(Double shape) {
        this.shape = shape;
    }

    public void setWork(Integer work) {
        this.work = work;
    }

    public void setHistory(Integer history) {
        this.history = history;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public void setEquipments(List<Integer> equipments) {
        this.equipments = equipments;
    }

    public void setInjury(List<Integer> injury) {
        this.injury = injury;
    }

    public void setBadHabit(List<Integer> badHabit) {
        this.badHabit = badHabit;
    }

    public void setPositions(List<PositionV2> positions) {
        this.positions = positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Inserting or reordering a
        // field here without the same change there shifts every later read onto the wrong value.
        dest.writeString(this.templateId);
        dest.writeInt(this.gender);
        dest.writeInt(this.birthYear);
        dest.writeDouble(this.height);
        dest.writeDouble(this.weight);
        // writeValue tags each boxed value with its type, so a null shape, work, history or
        // intensity survives the round trip instead of failing as an unboxing would.
        dest.writeValue(this.shape);
        dest.writeValue(this.work);
        dest.writeValue(this.history);
        dest.writeValue(this.intensity);
        dest.writeList(this.equipments);
        dest.writeList(this.injury);
        dest.writeList(this.badHabit);
        // positions is written in typed form and so must be read back with PositionV2.CREATOR, as
        // the constructor does.
        dest.writeTypedList(this.positions);
    }

    protected ProfileV2Request(Parcel in) {
        this.templateId = in.readString();
        this.gender = in.readInt();
        this.birthYear = in.readInt();
        this.height = in.readDouble();
        this.weight = in.readDouble();
        // Each boxed read casts whatever readValue decoded; a null written by writeValue reads
        // back as null.
        this.shape = (Double) in.readValue(Double.class.getClassLoader());
        this.work = (Integer) in.readValue(Integer.class.getClassLoader());
        this.history = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intensity = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each list is created here before readList fills it, so after unparcelling these three
        // lists are non-null even if they were null when written.
        this.equipments = new ArrayList<Integer>();
        in.readList(this.equipments, Integer.class.getClassLoader());
        this.injury = new ArrayList<Integer>();
        in.readList(this.injury, Integer.class.getClassLoader());
        this.badHabit = new ArrayList<Integer>();
        in.readList(this.badHabit, Integer.class.getClassLoader());
        this.positions = in.createTypedArrayList(PositionV2.CREATOR);
    }

    public static final Parcelable.Creator<ProfileV2Request> CREATOR = new Parcelable.Creator<ProfileV2Request>() {
        @Override
        public ProfileV2Request createFromParcel(Parcel source) {
            return new ProfileV2Request(source);
        }

        @Override
        public ProfileV2Request[] newArray(int size) {
            return new ProfileV2Request[size];
        }
    };
}

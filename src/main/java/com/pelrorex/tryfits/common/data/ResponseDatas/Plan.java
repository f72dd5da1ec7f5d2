/*
 * Holds one course plan as received from the server and carries it between Android components.
 * Gson fills the @Expose fields, taking the JSON key "_id" for id, while the four fields without
 * @Expose (collectViewVisible, isDownload, barrageLists, filterContents) hold client-side state.
 * writeToParcel and the Parcel constructor move every field except filterContents, in one fixed
 * order that both must share. CREATOR rebuilds instances through that constructor. The segment and
 * position lists hold Parcelable elements and travel as typed lists.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的基本信息
 */
@Keep
public class Plan implements Parcelable {
    /**
     * Named values for planType. planType is a nullable Integer, so a plan whose JSON lacks the
     * key holds null, which matches none of these.
     */
    public static final int PLAN_TYPE_TRAIN = 0;
    public static final int PLAN_TYPE_EXAM = 1;
    public static final int PLAN_TYPE_REST = 2;
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private String upId;
    /**
     * Numeric fields are boxed Integers so that an absent JSON key stays null instead of 0, and
     * writeToParcel uses writeValue for them so that null also survives the Parcel.
     */
    @Expose
    private Integer version;
    @Expose
    private Integer date;
    @Expose
    private String name;
    @Expose
    private Integer planType;
    /**
     * Ordered segments of the plan. They are parceled with writeTypedList and read back through
     * TimerSegment.CREATOR, and a null list comes back as null.
     */
    @Expose
    private List<TimerSegment> content;
    @Expose
    private String description;
    @Expose
    private String cover;
    @Expose
    private String sourceUrl;
    @Expose
    private Integer sourceSize;
    @Expose
    private String sourceMd5;
    @Expose
    private Integer duration;
    @Expose
    private String intensity;
    @Expose
    private Integer calorie;
    @Expose
    private String bgm;
    @Expose
    private String bgmName;
    @Expose
    private Integer bgmSize;
    @Expose
    private String bgmMd5;
    @Expose
    private String bgmId;
    @Expose
    private Integer index;
    @Expose
    private String feedbackHint;
    @Expose
    private Integer intensityVal;
    @Expose
    private String equipment;
    /**
     * Public as well as having a getter and setter, so code can reach it either way. It is the
     * last field written to the Parcel.
     */
    @Expose
    public List<PlanPositions> positions;

    public boolean collectViewVisible = false; //是否收藏动作按钮可见
    public boolean isDownload = false; //是否已经下载完成
    /**
     * Not taken from JSON either. It is parceled with writeStringList and read back with
     * createStringArrayList, so a null list stays null.
     */
    public List<String> barrageLists;//弹幕
    /**
     * Starts as an empty list rather than null, and is neither exposed to Gson nor written to the
     * Parcel. A Plan rebuilt from a Parcel therefore always has an empty list here, whatever the
     * sender held.
     */
    private List<TimerSegment> filterContents = new ArrayList<>();


    /**
     * Returns the list itself rather than a copy, so a caller that adds to it changes this Plan.
     */
    public List<TimerSegment> getFilterContents() {
        return filterContents;
    }

    public void setFilterContents(List<TimerSegment> filterContents) {
        this.filterContents = filterContents;
    }

    public List<String> getBarrageLists() {
        return barrageLists;
    }

    public void setBarrageLists(List<String> barrageLists) {
        this.barrageLists = barrageLists;
    }

    public boolean isCollectViewVisible() {
        return collectViewVisible;
    }

    public void setCollectViewVisible(boolean collectViewVisible) {
        this.collectViewVisible = collectViewVisible;
    }

    public boolean isDownload(){
        return isDownload;
    }
    public  void setDownload(boolean isDownload){
        this.isDownload = isDownload;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPlanType() {
        return planType;
    }

    public void setPlanType(Integer planType) {
        this.planType = planType;
    }

    public List<TimerSegment> getContent() {
        return content;
    }

    public void setContent(List<TimerSegment> content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public Integer getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(Integer sourceSize) {
        this.sourceSize = sourceSize;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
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

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public Integer getBgmSize() {
        return bgmSize;
    }

    public void setBgmSize(Integer bgmSize) {
        this.bgmSize = bgmSize;
    }

    public String getBgmMd5() {
        return bgmMd5;
    }

    public void setBgmMd5(String bgmMd5) {
        this.bgmMd5 = bgmMd5;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getFeedbackHint() {
        return feedbackHint;
    }

    public void setFeedbackHint(String feedbackHint) {
        this.feedbackHint = feedbackHint;
    }

    public Integer getIntensityVal() {
        return intensityVal;
    }

    public void setIntensityVal(Integer intensityVal) {
        this.intensityVal = intensityVal;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public List<PlanPositions> getPositions() {
        return positions;
    }

    public void setPositions(List<PlanPositions> positions) {
        this.positions = positions;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads the same fields in the
        // same sequence, so adding, removing or moving a field on one side only shifts every later
        // read. Strings use writeString, boxed numbers use writeValue and booleans use a single
        // byte.
        dest.writeString(this.id);
        dest.writeString(this.upId);
        dest.writeValue(this.version);
        dest.writeValue(this.date);
        dest.writeString(this.name);
        dest.writeValue(this.planType);
        dest.writeTypedList(this.content);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.sourceUrl);
        dest.writeValue(this.sourceSize);
        dest.writeString(this.sourceMd5);
        dest.writeValue(this.duration);
        dest.writeString(this.intensity);
        dest.writeValue(this.calorie);
        dest.writeString(this.bgm);
        dest.writeString(this.bgmName);
        dest.writeValue(this.bgmSize);
        dest.writeString(this.bgmMd5);
        dest.writeString(this.bgmId);
        dest.writeValue(this.index);
        dest.writeString(this.feedbackHint);
        dest.writeValue(this.intensityVal);
        dest.writeString(this.equipment);
        // Each boolean goes as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.collectViewVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.barrageLists);
        dest.writeTypedList(this.positions);
    }

    /**
     * No-argument constructor for Gson and callers. It leaves filterContents as an empty list, the
     * two flags false and every other field null.
     */
    public Plan() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue with Integer's
     * class loader returns the boxed value or null, and each cast holds only while the writer used
     * writeValue on an Integer for that slot.
     */
    protected Plan(Parcel in) {
        this.id = in.readString();
        this.upId = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.date = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.planType = (Integer) in.readValue(Integer.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written; otherwise it returns a
        // new ArrayList built element by element by TimerSegment.CREATOR.
        this.content = in.createTypedArrayList(TimerSegment.CREATOR);
        this.description = in.readString();
        this.cover = in.readString();
        this.sourceUrl = in.readString();
        this.sourceSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sourceMd5 = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intensity = in.readString();
        this.calorie = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bgm = in.readString();
        this.bgmName = in.readString();
        this.bgmSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bgmMd5 = in.readString();
        this.bgmId = in.readString();
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.feedbackHint = in.readString();
        this.intensityVal = (Integer) in.readValue(Integer.class.getClassLoader());
        this.equipment = in.readString();
        // Reads the two flag bytes in the order they were written: collectViewVisible first, then
        // isDownload.
        this.collectViewVisible = in.readByte() != 0;
        this.isDownload = in.readByte() != 0;
        this.barrageLists = in.createStringArrayList();
        this.positions = in.createTypedArrayList(PlanPositions.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a Plan and newArray to size arrays of Plans. Both
     * only delegate to this class.
     */
    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field except filterContents. content and positions print through each
        // element's own toString, and null fields print as "null".
        return "Plan{" +
                "id='" + id + '\'' +
                ", upId='" + upId + '\'' +
                ", version=" + version +
                ", date=" + date +
                ", name='" + name + '\'' +
                ", planType=" + planType +
                ", content=" + content +
                ", description='" + description + '\'' +
                ", cover='" + cover + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", sourceSize=" + sourceSize +
                ", sourceMd5='" + sourceMd5 + '\'' +
                ", duration=" + duration +
                ", intensity='" + intensity + '\'' +
                ", calorie=" + calorie +
                ", bgm='" + bgm + '\'' +
                ", bgmName='" + bgmName + '\'' +
                ", bgmSize=" + bgmSize +
                ", bgmMd5='" + bgmMd5 + '\'' +
                ", bgmId='" + bgmId + '\'' +
                ", index=" + index +
                ", feedbackHint='" + feedbackHint + '\'' +
                ", intensityVal=" + intensityVal +
                ", equipment='" + equipment + '\'' +
                ", collectViewVisible=" + collectViewVisible +
                ", isDownload=" + isDownload +
                ", barrageLists=" + barrageLists +
                ", positions=" + positions +
                '}';
    }
}

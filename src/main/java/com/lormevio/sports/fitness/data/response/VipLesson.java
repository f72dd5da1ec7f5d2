/*
 * Describes one lesson as received from the server, with its fields annotated for Gson. A few
 * fields take their JSON key from @SerializedName, and the rest use the field name itself. The
 * nested plans arrive as a list of VipPlan, and toString prints every field for logging. No field
 * is validated, so a key missing from the JSON leaves object and boxed fields null and primitive
 * booleans false.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep stops the code shrinker from removing or renaming this class, which matters because Gson
 * reads and writes its fields by reflection.
 */
@Keep
public class VipLesson {

    /**
     * The server sends the identifier under the key _id, and the annotation maps it onto id, so
     * renaming the field alone does not change the JSON key.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("suitableFor")
    private String suitableFor;//适用人群

    @Expose
    private String previewUrl;//预览图片

    @Expose
    private String previewVideoUrl;//小视频预览

    /**
     * The JSON key keeps the is prefix, but the accessors drop it, so the getter is isAppVip() and
     * the setter is setAppVip.
     */
    @Expose
    @SerializedName("isAppVip")
    private boolean isAppVip;

    /**
     * This field is a boxed Integer rather than an int, so a missing type stays null, and unboxing
     * it into an int without a check throws NullPointerException. The same holds for duration,
     * calorie and version.
     */
    @Expose
    private Integer type;//课程类型

    @Expose
    private String descriptionUrl;//排课描述

    @Expose
    private Integer duration;//时长

    @Expose
    private String intensity;//强度

    @Expose
    private Integer calorie;//卡路里

    /**
     * This field is a primitive, so when its key is absent it stays false instead of null.
     */
    @Expose
    private boolean favourite;

    @Expose
    private Integer version;

    @Expose
    private String equipment;

    @Expose
    private String name;

    /**
     * This list is null when its key is absent. getPlans returns this same list instance, not a
     * copy, so changes made through it alter this lesson.
     */
    @Expose
    private List<VipPlan> plans;

    @Expose
    private String feedbackHint;//意见反馈的显示内容

    @Expose
    @SerializedName("enableTeam")
    private boolean enableTeam;

    @Expose
    @SerializedName("teamId")
    private String teamId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuitableFor() {
        return suitableFor;
    }

    public void setSuitableFor(String suitableFor) {
        this.suitableFor = suitableFor;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public void setAppVip(boolean appVip) {
        isAppVip = appVip;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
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

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public List<VipPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<VipPlan> plans) {
        this.plans = plans;
    }

    public String getPreviewVideoUrl() {
        return previewVideoUrl;
    }

    public void setPreviewVideoUrl(String previewVideoUrl) {
        this.previewVideoUrl = previewVideoUrl;
    }

    public boolean isEnableTeam() {
        return enableTeam;
    }

    public void setEnableTeam(boolean enableTeam) {
        this.enableTeam = enableTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getFeedbackHint() {
        return feedbackHint;
    }

    public void setFeedbackHint(String feedbackHint) {
        this.feedbackHint = feedbackHint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints all eighteen fields. The plans list is printed through the list's own toString, so
     * that part of the output depends on how VipPlan prints itself.
     */
    @Override
    public String toString() {
        return "VipLesson{" +
                "id='" + id + '\'' +
                ", suitableFor='" + suitableFor + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", previewVideoUrl='" + previewVideoUrl + '\'' +
                ", isAppVip=" + isAppVip +
                ", type=" + type +
                ", descriptionUrl='" + descriptionUrl + '\'' +
                ", duration=" + duration +
                ", intensity='" + intensity + '\'' +
                ", calorie=" + calorie +
                ", favourite=" + favourite +
                ", version=" + version +
                ", equipment='" + equipment + '\'' +
                ", name='" + name + '\'' +
                ", plans=" + plans +
                ", feedbackHint='" + feedbackHint + '\'' +
                ", enableTeam=" + enableTeam +
                ", teamId='" + teamId + '\'' +
                '}';
    }
}

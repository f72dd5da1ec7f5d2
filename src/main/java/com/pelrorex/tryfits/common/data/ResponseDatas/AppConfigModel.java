/*
 * Carries app-wide configuration strings: avatar images, agreement and protocol links, support
 * contacts and help pages. Gson exposes each one under its field name. It implements Parcelable so
 * a loaded config can be handed between components. writeToParcel and the Parcel constructor
 * handle the thirteen strings in one shared order that follows the field declarations. Nothing
 * checks the values, so each getter returns exactly what was parsed or set, null included.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AppConfigModel implements Parcelable {
    /**
     * Every field maps to the JSON key with its exact name and case, so renaming one, such as
     * TBAgreementUrl, changes the key Gson reads.
     */
    @Expose
    private String maleAvatar;
    @Expose
    private String femaleAvatar;
    @Expose
    private String appRegAgreement;
    @Expose
    private String tvRegAgreement;
    @Expose
    private String tucaoMaleAvatar;
    @Expose
    private String tucaoFemaleAvatar;
    //反馈与帮助
    @Expose
    private String feedbackUrl;
    //团队介绍url
    @Expose
    private String teamIntroduceUrl;
    //Vip协议
    @Expose
    private String appVipProtocolUrl;
    //在线客服
    @Expose
    private String appCustomerServiceUrl;
    //客服热线
    @Expose
    private String appHotline;
    //淘宝协议
    @Expose
    private String TBAgreementUrl;
    //虚拟礼物协议地址
    @Expose
    private String virtualGiftAgreement;

    public String getMaleAvatar() {
        return maleAvatar;
    }

    public void setMaleAvatar(String maleAvatar) {
        this.maleAvatar = maleAvatar;
    }

    public String getFemaleAvatar() {
        return femaleAvatar;
    }

    public void setFemaleAvatar(String femaleAvatar) {
        this.femaleAvatar = femaleAvatar;
    }

    public String getAppRegAgreement() {
        return appRegAgreement;
    }

    public void setAppRegAgreement(String appRegAgreement) {
        this.appRegAgreement = appRegAgreement;
    }

    public String getTvRegAgreement() {
        return tvRegAgreement;
    }

    public void setTvRegAgreement(String tvRegAgreement) {
        this.tvRegAgreement = tvRegAgreement;
    }

    public String getTucaoMaleAvatar() {
        return tucaoMaleAvatar;
    }

    public void setTucaoMaleAvatar(String tucaoMaleAvatar) {
        this.tucaoMaleAvatar = tucaoMaleAvatar;
    }

    public String getTucaoFemaleAvatar() {
        return tucaoFemaleAvatar;
    }

    public void setTucaoFemaleAvatar(String tucaoFemaleAvatar) {
        this.tucaoFemaleAvatar = tucaoFemaleAvatar;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getTeamIntroduceUrl() {
        return teamIntroduceUrl;
    }

    public void setTeamIntroduceUrl(String teamIntroduceUrl) {
        this.teamIntroduceUrl = teamIntroduceUrl;
    }

    public String getAppVipProtocolUrl() {
        return appVipProtocolUrl;
    }

    public void setAppVipProtocolUrl(String appVipProtocolUrl) {
        this.appVipProtocolUrl = appVipProtocolUrl;
    }

    public String getAppCustomerServiceUrl() {
        return appCustomerServiceUrl;
    }

    public void setAppCustomerServiceUrl(String appCustomerServiceUrl) {
        this.appCustomerServiceUrl = appCustomerServiceUrl;
    }

    public String getAppHotline() {
        return appHotline;
    }

    public void setAppHotline(String appHotline) {
        this.appHotline = appHotline;
    }

    /**
     * The getter keeps the uppercase TB prefix of the field.
     */
    public String getTBAgreementUrl() {
        return TBAgreementUrl;
    }

    public void setTBAgreementUrl(String TBAgreementUrl) {
        this.TBAgreementUrl = TBAgreementUrl;
    }

    public String getVirtualGiftAgreement() {
        return virtualGiftAgreement;
    }

    public void setVirtualGiftAgreement(String virtualGiftAgreement) {
        this.virtualGiftAgreement = virtualGiftAgreement;
    }

    /**
     * Gson can build instances through this no-arg constructor, and every field starts null.
     */
    public AppConfigModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The thirteen strings are written in declaration order, and the Parcel constructor reads
        // them back in the same order. Inserting a field in only one of the two places shifts each
        // later value by one slot; for example, appHotline would land in TBAgreementUrl.
        // writeString preserves null values.
        dest.writeString(this.maleAvatar);
        dest.writeString(this.femaleAvatar);
        dest.writeString(this.appRegAgreement);
        dest.writeString(this.tvRegAgreement);
        dest.writeString(this.tucaoMaleAvatar);
        dest.writeString(this.tucaoFemaleAvatar);
        dest.writeString(this.feedbackUrl);
        dest.writeString(this.teamIntroduceUrl);
        dest.writeString(this.appVipProtocolUrl);
        dest.writeString(this.appCustomerServiceUrl);
        dest.writeString(this.appHotline);
        dest.writeString(this.TBAgreementUrl);
        dest.writeString(this.virtualGiftAgreement);
    }

    /**
     * Mirrors writeToParcel step for step and is called from CREATOR.
     */
    protected AppConfigModel(Parcel in) {
        this.maleAvatar = in.readString();
        this.femaleAvatar = in.readString();
        this.appRegAgreement = in.readString();
        this.tvRegAgreement = in.readString();
        this.tucaoMaleAvatar = in.readString();
        this.tucaoFemaleAvatar = in.readString();
        this.feedbackUrl = in.readString();
        this.teamIntroduceUrl = in.readString();
        this.appVipProtocolUrl = in.readString();
        this.appCustomerServiceUrl = in.readString();
        this.appHotline = in.readString();
        this.TBAgreementUrl = in.readString();
        this.virtualGiftAgreement = in.readString();
    }

    /**
     * The platform looks up this static field by name to unparcel the type, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<AppConfigModel> CREATOR = new Parcelable.Creator<AppConfigModel>() {
        @Override
        public AppConfigModel createFromParcel(Parcel source) {
            return new AppConfigModel(source);
        }

        @Override
        public AppConfigModel[] newArray(int size) {
            return new AppConfigModel[size];
        }
    };
}

/*
 * Models a user's profile read from JSON: identity, cover, gender, contact, region, weight,
 * article count, membership flag, linked account types and two URIs. Only the province and city
 * fields and their value codes have setters, so those four are the only fields callers can change
 * after loading.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UserInfoBean {

    @Expose
    private String userId;

    @Expose
    private String name;

    @Expose
    private String avatarUrl;

    @Expose
    private String cover;

    /**
     * Boxed Integer, so an absent gender stays null. That differs from weight, which falls back to
     * 0.
     */
    @Expose
    private Integer gender;

    @Expose
    private String phone;

    @Expose
    private String sign;

    @Expose
    private String province;

    @Expose
    private Integer provinceValue;

    @Expose
    private String city;

    @Expose
    private Integer cityValue;

    @Expose
    private int weight;

    @Expose
    private Integer articleCount;

    @Expose
    private boolean isAppVip;

    /**
     * A list of boxed integers read from a JSON array. It is null when the key is absent.
     */
    @Expose
    private ArrayList<Integer> snsTypes;

    @Expose
    private String infoUri;

    @Expose
    private String scheduleUri;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCover() {
        return cover;
    }

    public Integer getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Changes only this object. The name and its value code are set separately, so callers must
     * update both to keep them consistent.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public Integer getProvinceValue() {
        return provinceValue;
    }

    public void setProvinceValue(Integer provinceValue) {
        this.provinceValue = provinceValue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCityValue() {
        return cityValue;
    }

    /**
     * Pairs with setCity in the same way as the province setters.
     */
    public void setCityValue(Integer cityValue) {
        this.cityValue = cityValue;
    }

    public int getWeight() {
        return weight;
    }

    public Integer getArticleCount() {
        return articleCount;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public ArrayList<Integer> getSnsTypes() {
        return snsTypes;
    }

    public String getInfoUri() {
        return infoUri;
    }

    public String getScheduleUri() {
        return scheduleUri;
    }
}

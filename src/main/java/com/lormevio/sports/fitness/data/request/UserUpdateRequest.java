/*
 * Gson body for updating user details. Every field is a String or a boxed Integer, so one instance
 * can carry any subset of them. Unset fields stay null, and Gson's default settings leave them out
 * of the JSON, so only the values passed to setters are sent.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserUpdateRequest {

    /**
     * action is boxed like the rest, so it too is omitted when never set.
     */
    @Expose
    private Integer action;

    @Expose
    private String name;

    @Expose
    private String avatar;

    @Expose
    private String sign;

    @Expose
    private String cover;

    @Expose
    private String phone;

    @Expose
    private String code;

    @Expose
    private String pwd;

    /**
     * province and city are Integer codes rather than names, so a caller passes a numeric id here.
     */
    @Expose
    private Integer province;

    @Expose
    private Integer city;

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public void setCity(Integer city) {
        this.city = city;
    }
}

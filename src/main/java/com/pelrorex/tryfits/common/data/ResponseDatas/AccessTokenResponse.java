/*
 * Gson model of the token response with the token, refresh token, name and gender; it has no
 * setters, so the fields are filled by deserialization, and gender stays 0 when it is absent.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AccessTokenResponse {

    @Expose
    private String token;

    @Expose
    private String refreshToken;

    @Expose
    private String name;

    @Expose
    private int gender;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }
}

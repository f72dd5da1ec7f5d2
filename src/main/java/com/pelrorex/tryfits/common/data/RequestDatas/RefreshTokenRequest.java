/*
 * Gson request body carrying the current token and refresh token; @Expose marks both fields for
 * serialization, and @Keep stops shrinking from removing or renaming them.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RefreshTokenRequest {

    @Expose
    private String token;

    @Expose
    private String refreshToken;

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

/*
 * Gson body holding a phone, an int type, and an imgKey with its imgCode, all set together by the
 * four-argument constructor. It has no setters or getters.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class VeriCodeRequest {

    @Expose
    private String phone;

    @Expose
    private int type;

    @Expose
    private String imgKey;

    @Expose
    private String imgCode;

    public VeriCodeRequest() {
    }

    public VeriCodeRequest(String phone, int type, String imgKey, String imgCode) {
        this.phone = phone;
        this.type = type;
        this.imgKey = imgKey;
        this.imgCode = imgCode;
    }
}

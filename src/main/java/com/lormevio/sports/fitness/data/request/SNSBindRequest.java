/*
 * Write-only Gson body holding an int channel, an openId with its accessToken and expireTime, and
 * a name and avatar. It has no getters, so it is only built and serialized.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class SNSBindRequest {

    /**
     * channel is a primitive, so it is sent as 0 when setChannel is never called.
     */
    @Expose
    private int channel;

    @Expose
    private String openId;

    @Expose
    private String accessToken;

    @Expose
    private String expireTime;

    @Expose
    private String name;

    @Expose
    private String avatar;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

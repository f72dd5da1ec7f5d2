/*
 * Read-only pair of strings parsed from JSON: a uri and a loginQueue value.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class DeviceBody {

    @Expose
    private String uri;

    @Expose
    private String loginQueue;

    public String getUri() {
        return uri;
    }

    public String getLoginQueue() {
        return loginQueue;
    }
}

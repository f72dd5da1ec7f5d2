/*
 * Read-only pair from JSON: a name and an int exposed under the field name TB.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class GiftDetailBean {

    @Expose
    private String name;

    @Expose
    private int TB;

    public String getName() {
        return name;
    }

    public int getTB() {
        return TB;
    }
}

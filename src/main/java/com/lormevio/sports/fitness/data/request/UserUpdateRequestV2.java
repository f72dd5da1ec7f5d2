/*
 * Gson body holding one int gender, which every new instance gets from the field initializer
 * before setGender is called.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UserUpdateRequestV2 {

    /**
     * -1 until a gender is picked.
     */
    @Expose
    private int gender = -1;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}

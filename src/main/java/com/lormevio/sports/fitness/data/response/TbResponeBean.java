/*
 * Gson-mapped holder pairing an integer TB with a text string; with @Expose, Gson built to exclude
 * unannotated fields still reads both.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class TbResponeBean {

    @Expose
    private int TB;
    @Expose
    private String text;

    public int getTB() {
        return TB;
    }

    public void setTB(int TB) {
        this.TB = TB;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

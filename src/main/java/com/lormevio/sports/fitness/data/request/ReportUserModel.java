/*
 * Gson body for a report, holding a name and an int type that are set by the two-argument
 * constructor; only name has a getter.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ReportUserModel {

    @Expose
    private String name;

    @Expose
    private int type;

    public ReportUserModel() {
    }

    public ReportUserModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}

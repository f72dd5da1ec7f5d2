/*
 * Ranking response with a type code, a prefix string and three SportBean boards named sport, run
 * and train. Each board holds a time window, the user's own row and the ranked list.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RankModelResponse {

    @Expose
    private int type;

    @Expose
    private String prefix;

    @Expose
    private SportBean sport;

    @Expose
    private SportBean run;

    @Expose
    private SportBean train;

    public int getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }

    public SportBean getSport() {
        return sport;
    }

    public SportBean getRun() {
        return run;
    }

    public SportBean getTrain() {
        return train;
    }
}

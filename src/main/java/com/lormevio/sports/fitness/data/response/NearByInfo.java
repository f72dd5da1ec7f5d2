/*
 * Gson holder for a list of MomentInfo entries; the list stays null when the JSON leaves it out.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class NearByInfo {

    @Expose
    private List<MomentInfo> moments;

    public List<MomentInfo> getMoments() {
        return moments;
    }
}

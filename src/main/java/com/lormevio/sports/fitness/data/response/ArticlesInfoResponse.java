/*
 * Holds an articles listing parsed from JSON: exposed lists of moments and tags, plus an unexposed
 * tag id that the app fills in through setmTagId.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class ArticlesInfoResponse {

    @Expose
    private List<MomentInfo> moments;

    @Expose
    private List<ArticlesTagInfo> tags;

    private String mTagId;

    public List<MomentInfo> getMoments() {
        return moments;
    }

    public List<ArticlesTagInfo> getTags() {
        return tags;
    }

    public String getmTagId() {
        return mTagId;
    }

    public void setmTagId(String mTagId) {
        this.mTagId = mTagId;
    }
}

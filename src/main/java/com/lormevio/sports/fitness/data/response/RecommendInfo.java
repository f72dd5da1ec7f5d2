/*
 * Plain holder that combines a list of AdModelResponse with one RankModelResponse. Neither field
 * has a setter, so the two-argument constructor sets them, and the empty constructor leaves both
 * null.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;

import java.util.List;

@Keep
public class RecommendInfo {

    private List<AdModelResponse> listAbsResponse;

    private RankModelResponse rankModelResponseAbsResponse;

    public RecommendInfo() {
    }

    public RecommendInfo(List<AdModelResponse> listAbsResponse, RankModelResponse rankModelResponseAbsResponse) {
        this.listAbsResponse = listAbsResponse;
        this.rankModelResponseAbsResponse = rankModelResponseAbsResponse;
    }

    public List<AdModelResponse> getListAbsResponse() {
        return listAbsResponse;
    }

    public RankModelResponse getRankModelResponseAbsResponse() {
        return rankModelResponseAbsResponse;
    }
}

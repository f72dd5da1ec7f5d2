/*
 * One ranking board read by Gson: start and end times kept as strings, the current user's own
 * RankListBean, and the ranked list. RankModelResponse holds three of these.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class SportBean {

    @Expose
    private String startTime;

    @Expose
    private String endTime;

    @Expose
    private RankListBean myself;

    @Expose
    private List<RankListBean> rankList;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public RankListBean getMyself() {
        return myself;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }
}

/*
 * One page of visitor records read by Gson: the page number, boxed today and total counts that are
 * null when absent, a VIP flag, and the list of VisitRecordModel entries. currentPage is the only
 * field with a setter.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class VisitDetail {

    @Expose
    private int currentPage;

    @Expose
    private Integer todayCount;

    @Expose
    private Integer totalCount;

    @Expose
    private boolean isAppVip;

    @Expose
    private List<VisitRecordModel> visiterList;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getTodayCount() {
        return todayCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public List<VisitRecordModel> getVisiterList() {
        return visiterList;
    }
}

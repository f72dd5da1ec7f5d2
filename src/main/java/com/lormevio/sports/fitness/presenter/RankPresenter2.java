/*
 * Loads one page of the user's ranking, caches the latest response and formats the period a
 * ranking covers for display. loadRank tags its result 1 for a refresh and 0 otherwise.
 * formatPeriod is static, so it works on whichever response it is given, cached or not.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.data.response.SportBean;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.Locale;

public class RankPresenter2 extends BaseViewModel {
    
    private RankModelResponse rankResponse;

    /**
     * current and size are forwarded as the page position and page size. Unlike the other
     * presenters, this one builds the service through HttpManager directly and subscribes with
     * subscribeRequest.
     */
    public void loadRank(boolean isRefresh,int current,int size) {

        subscribeRequest(
                HttpManager.getInstance().createService(ApiService.class).getUserRank(current,size),
                new HttpSubscriber<RankModelResponse>(getContext(), isRefresh ? 1 : 0, this) {
                    @Override
                    public void onNext(RankModelResponse rankModelResponse) {
                        super.onNext(rankModelResponse);
                        // Cached here only after the base onNext has run; getRankResponse returns
                        // null until the first response arrives.
                        rankResponse = rankModelResponse;
                    }
                });
    }

    public RankModelResponse getRankResponse(){
        return rankResponse;
    }

    private static final int FIRST_MODE = 0;

    private static final int SECOND_MODE = 1;




    /**
     * mode picks the run, fitness or sport section by matching SportType values. Any other mode
     * leaves sportBean null, and the resulting exception is caught like any split or parse
     * failure, so the method returns an empty string. A null response also returns an empty
     * string.
     */
    public static String formatPeriod(RankModelResponse response, int mode) {
        if (response == null) {
            return "";
        }
        SportBean sportBean = null;
        if (mode == SportType.run.getValue()) {
            sportBean = response.getRun();
        } else if (mode == SportType.fitness.getValue()) {
            sportBean = response.getTrain();
        } else if(mode == SportType.sport.getValue()){
            sportBean = response.getSport();
        }
        try{
            // A total ranking shows only its start; the other types show start and end. Only the
            // date part before 'T' is used. A start whose month and day parts are '05' and '07'
            // gives '(5.07)', because the month goes through parseInt and loses its leading zero
            // while the day is kept as text.
            if (response.getType() == RankType.total.getValue()) {
                String start = sportBean.getStartTime();
                String date[] = start.split("T")[0].split("-");
                return String.format(Locale.getDefault(), "(%d.%s)", Integer.parseInt(date[1]), date[2]);
            } else {
                String start = sportBean.getStartTime();
                String date[] = start.split("T")[0].split("-");
                String endtime = sportBean.getEndTime();
                String endDate[] = endtime.split("T")[0].split("-");
                return String.format(Locale.getDefault(), "(%d.%s-%d.%s)", Integer.parseInt(date[1]), date[2], Integer.parseInt(endDate[1]), endDate[2]);
            }
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Fetches visit details from ApiService and reports them under CODE_RANK_ONE (0) for a first load
 * or CODE_RANK_TWO (1) for a refresh.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class RankPresenter extends BaseViewModel {

    public static final int CODE_RANK_ONE = 0;
    public static final int CODE_RANK_TWO = CODE_RANK_ONE + 1;
    public static final int CODE_RANK_THREE = CODE_RANK_ONE + 2;

    public void loadVisitors() {
        loadVisits(CODE_RANK_ONE);
    }

    public void refreshVisitors() {
        loadVisits(CODE_RANK_TWO);
    }

    /**
     * The request is the same for every code; requestCode only tags which result the view is
     * getting.
     */
    public void loadVisits(int requestCode) {
        ApiService service = getService(ApiService.class);
        subscribeWithRetry(service.getVisitDetail(),new HttpSubscriber(getContext(),requestCode, this));
    }
}

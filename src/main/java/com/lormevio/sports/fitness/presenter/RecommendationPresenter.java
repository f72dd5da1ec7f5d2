/*
 * Fetches the run model and reports it under REQ_RECOMMEND_B for a refresh or REQ_RECOMMEND_A
 * otherwise.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 推荐的RunModel
 */

public class RecommendationPresenter extends BaseViewModel {

    public static final int REQ_RECOMMEND_A = 0;
    public static final int REQ_RECOMMEND_B = 1;
    public static final int REQ_RECOMMEND_C = 2;
    public static final int REQ_RECOMMEND_D = 3;

    public void loadRecommendations(boolean isRefresh) {
        // Gets the service from HttpManager.getInstance().createService rather than from the base
        // class's getService.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class).getRunModel(),
                new HttpSubscriber(getContext(), isRefresh ? REQ_RECOMMEND_B : REQ_RECOMMEND_A, RecommendationPresenter.this));
    }

}

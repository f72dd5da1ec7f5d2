/*
 * Loads one run record's detail from ApiService by its id and hands the result, tagged
 * CODE_DETAIL_LOAD, to an HttpSubscriber bound to this view model.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class DetailPresenter extends BaseViewModel {
    public static final int CODE_DETAIL_LOAD = 0;

    public void loadDetail(String recordId) {
        subscribeWithRetry(getService(ApiService.class).getRunDetail(recordId), new HttpSubscriber(getContext(), CODE_DETAIL_LOAD, this));
    }
}

/*
 * Requests the run ads list from ApiService through subscribeWithRetry and reports the result to
 * this view model tagged with CODE_HOME, which is 1.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class HomePresenter2 extends BaseViewModel {
    public static int CODE_HOME = 1;

    public void loadRunAds() {
        subscribeWithRetry(getService(ApiService.class).getRunAds(), new HttpSubscriber(getContext(), CODE_HOME, this));
    }
}

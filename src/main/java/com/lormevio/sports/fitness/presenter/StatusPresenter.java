/*
 * Requests the current user's info on each call through a service created directly by HttpManager
 * and reports it under REQUEST_CODE_STATUS.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class StatusPresenter extends BaseViewModel {
    public static final int REQUEST_CODE_STATUS = 0;

    public void loadStatus() {
        subscribeRequest(
                HttpManager.getInstance().createService(ApiService.class).getUserInfo(),
                new HttpSubscriber(getContext(), REQUEST_CODE_STATUS, this));
    }
}

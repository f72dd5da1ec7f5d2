/*
 * Fetches web tokens from the common ApiService and delivers them under REQ_CONFIG_HOME. It goes
 * through subscribeWithRetry rather than subscribeRequest.
 */
package com.lormevio.sports.fitness.presenter;

import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 请求配置
 */
public class ConfigLoadPresenter extends BaseViewModel {
    public static final int REQ_CONFIG_HOME = 1;

    public void loadWebTokens() {
        subscribeWithRetry(getService(ApiService.class).getWebTokens(),
                new HttpSubscriber(getContext(), REQ_CONFIG_HOME, ConfigLoadPresenter.this));
    }
}

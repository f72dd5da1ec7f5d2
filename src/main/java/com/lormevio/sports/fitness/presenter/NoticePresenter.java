/*
 * Requests one page from getVipPage and delivers it under TYPE_LOAD. The class keeps no state.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class NoticePresenter extends BaseViewModel {
    public static final int TYPE_LOAD = 0;

    public void loadNotices() {
        this.subscribeRequest(getService(ApiService.class).getVipPage(),
                new HttpSubscriber(getContext(), TYPE_LOAD, this));
    }
}

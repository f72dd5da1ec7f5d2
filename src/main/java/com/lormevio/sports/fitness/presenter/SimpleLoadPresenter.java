/*
 * Loads the user info and publishes it again as a LessonEvent under REQ_SIMPLE_LOAD.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 简略加载视图模型
 */
public class SimpleLoadPresenter extends BaseViewModel {
    public static final int REQ_SIMPLE_LOAD = 1;

    public void loadData() {
        subscribeRequest(getService(ApiService.class).getUserInfo(),
                new HttpSubscriber(getContext(), REQ_SIMPLE_LOAD, this) {
                    @Override
                    public void onNext(Object data) {
                        // onNext is overridden without calling super. The data therefore reaches
                        // observers only through the outer presenter's publishMessage.
                        SimpleLoadPresenter.this.publishMessage(new LessonEvent<Object>(REQ_SIMPLE_LOAD, data));
                    }
                });
    }
}

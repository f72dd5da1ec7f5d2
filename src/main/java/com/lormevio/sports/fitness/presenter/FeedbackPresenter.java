package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class FeedbackPresenter extends BaseViewModel {

    public static final int TYPE_SEGMENTS = 0;

    /**
     * The id is forwarded unchanged as the path id; the result comes back tagged TYPE_SEGMENTS.
     */
    public void loadSegments(String recordId) {
        subscribeWithRetry(getService(ApiService.class).getDataSegments(recordId),
                new HttpSubscriber(getContext(), TYPE_SEGMENTS, this));
    }
    
}

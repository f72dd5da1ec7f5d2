package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class FeedbackPresenter extends BaseViewModel {

    public static final int TYPE_FEEDBACK = 0;

    /**
     * The type is forwarded unchanged as the query; the result comes back tagged TYPE_FEEDBACK.
     */
    public void submitFeedback(String type) {
        subscribeWithRetry(getService(ApiService.class).getDataSegments(type),
                new HttpSubscriber(getContext(), TYPE_FEEDBACK, this));
    }
    
}

/*
 * Binds or unbinds a social account, each through subscribeCompletable, so the result is only
 * completion or error, tagged TYPE_BIND or TYPE_UNBIND.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.SNSBindRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

public class SnsBindPresenter extends BaseViewModel {
    public static final int TYPE_BIND = 0;
    public static final int TYPE_UNBIND = 1;

    public void bindSns(SNSBindRequest request) {
        subscribeCompletable(getService(ApiService.class).bindSns(request), new HttpCompletableObserver(getContext(), TYPE_BIND, this));
    }

    /**
     * Unbinding takes only the numeric id, not a full request object.
     */
    public void unbindSns(int snsId) {
        subscribeCompletable(getService(ApiService.class).unbindSns(snsId), new HttpCompletableObserver(getContext(), TYPE_UNBIND, this));
    }
}

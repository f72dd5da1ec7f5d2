/*
 * Two ApiService requests, each tied to an observer built from this view model and its own type
 * code, so callers tell a load result from a save result by that code.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.ProfileV2PutRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * Reads and saves the v2 body profile. TYPE_LOAD carries a ProfileDetailModel, TYPE_SAVE only
 * success or failure.
 */
public class ProfileV2Presenter extends BaseViewModel {
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_SAVE = 2;

    public void loadProfile() {
        // The load goes through subscribeWithRetry, while the save below uses
        // subscribeCompletable, so TYPE_SAVE brings no body, just completion or an error.
        subscribeWithRetry(getService(ApiService.class).getProfileV2(),
                new HttpSubscriber(getContext(), TYPE_LOAD, this));
    }

    public void saveProfile(ProfileV2PutRequest request) {
        subscribeCompletable(getService(ApiService.class).updateProfileV2(request),
                new HttpCompletableObserver(getContext(), TYPE_SAVE, this));
    }
}

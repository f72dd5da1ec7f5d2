/*
 * Sends a profile update through updateUserV2 and reports the result to this view model under code
 * 0.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.UserUpdateRequestV2;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

public class UserProfileViewModel extends BaseViewModel {
    public static final int TYPE_UPDATE = 0;


    public void updateProfile(UserUpdateRequestV2 updateRequest) {
        // notifyResult is not overridden, so no LessonEvent is published here.
        subscribeCompletable(getService(ApiService.class).updateUserV2(updateRequest), new HttpCompletableObserver(getContext(), TYPE_UPDATE, this));
    }
}

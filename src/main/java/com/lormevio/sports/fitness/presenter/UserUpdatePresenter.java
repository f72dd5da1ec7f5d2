/*
 * Sends a name and avatar update for the user and reports completion under REQ_USER_UPDATE.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

/**
 * 更新用户资料
 */
public class UserUpdatePresenter extends BaseViewModel {

    public static final int REQ_USER_UPDATE = 0;

    public void updateUserProfile(String userName, String userHead) {
        // Both values go into the request as given. Nothing here checks for null or empty input.
        UserUpdateRequest request = new UserUpdateRequest();
        request.setName(userName);
        request.setAvatar(userHead);
        subscribeCompletable(getService(ApiService.class).updateUser(request),
                new HttpCompletableObserver(getContext(), REQ_USER_UPDATE, UserUpdatePresenter.this));
    }
}

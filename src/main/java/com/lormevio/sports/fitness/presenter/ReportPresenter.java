/*
 * Reports a chat user by id with a ReportUserModel body through ApiService, and the outcome goes
 * to an HttpCompletableObserver tagged CODE_REPORT (0).
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.ReportUserModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

public class ReportPresenter extends BaseViewModel {

    public static final int CODE_REPORT = 0;

    public void reportUser(String userId, ReportUserModel reportUserModel) {
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.reportChatUser(userId, reportUserModel), new HttpCompletableObserver(getContext(), CODE_REPORT, this));
    }
}

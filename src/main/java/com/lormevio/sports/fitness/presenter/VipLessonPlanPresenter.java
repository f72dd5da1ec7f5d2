/*
 * Requests getAchievements through subscribeWithRetry and reports the result under
 * REQUEST_CODE_PLAN_LIST, the class's only request code (0).
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class VipLessonPlanPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_PLAN_LIST = 0;

    public void loadPlanList() {
        subscribeWithRetry(getService(ApiService.class).getAchievements(), new HttpSubscriber<Object>(getContext(), REQUEST_CODE_PLAN_LIST, this));
    }

}

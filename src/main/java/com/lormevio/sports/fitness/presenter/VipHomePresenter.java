/*
 * Loads the VIP page and a list of top VIP lessons together, combines them into one VipHomeInfo,
 * and reports it under REQUEST_CODE_VIP_HOME.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.AppVIPPage;
import com.lormevio.sports.fitness.data.response.TopLessonInfo;
import com.lormevio.sports.fitness.data.response.VipHomeInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;

public class VipHomePresenter extends BaseViewModel {
    public static final int REQUEST_CODE_VIP_HOME = 0;

    public void loadVipHome() {
        // zip emits only after both responses arrive, so the view gets both parts at once; a
        // failure in either request fails the whole load. The lesson arguments 6, 2 and "4,5" are
        // passed as given.
        subscribeRequest(
                Flowable.zip(getService(ApiService.class).getVipPage(),
                        getService(ApiService.class).getTopVipLessons(6, 2, "4,5"),
                        new io.reactivex.functions.BiFunction<AppVIPPage, TopLessonInfo, VipHomeInfo>() {
                            @Override
                            public VipHomeInfo apply(AppVIPPage appVIPPage, TopLessonInfo topLessonInfo) throws Exception {
                                return new VipHomeInfo(appVIPPage, topLessonInfo);
                            }
                        }), new HttpSubscriber(getContext(), REQUEST_CODE_VIP_HOME, this));
    }
}

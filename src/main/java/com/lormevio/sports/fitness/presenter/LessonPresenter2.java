/*
 * Loads the list of lesson modification records and saves an edited list back, reporting results
 * under TYPE_LOAD or TYPE_SAVE. Loading carries data through HttpSubscriber, while saving only
 * signals completion through HttpCompletableObserver.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfoObject;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.List;

public class LessonPresenter2 extends BaseViewModel {
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_SAVE = 1;

    public void loadLessons() {
        this.subscribeRequest(getService(ApiService.class).getLessonModifyInfos(), new HttpSubscriber(getContext(), TYPE_LOAD, this));
    }

    public void saveLessons(List<LessonModifyInfoObject> rawList) {
        // The whole list is sent in one request.
        this.subscribeCompletable(getService(ApiService.class).updateLessons(rawList),
                new HttpCompletableObserver(getContext(), TYPE_SAVE, this));
    }
}

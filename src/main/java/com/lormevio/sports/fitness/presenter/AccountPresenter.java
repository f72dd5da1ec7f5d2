/*
 * Issues lesson and favourite requests for a lesson id and hands each result to a subscriber
 * tagged with one of the TYPE_ constants, so the listener can tell which request a result belongs
 * to. Lesson fetches use the app's own ApiService and carry data, while favourite changes use the
 * common http ApiService and only signal completion or error.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class AccountPresenter extends BaseViewModel {
    public static final int TYPE_LESSON = 0;
    public static final int TYPE_LESSON_RELOAD = 1;
    public static final int TYPE_ADD_FAVOURITE = 2;
    public static final int TYPE_REMOVE_FAVOURITE = 3;


    /**
     * Both lesson requests share loadVipLesson. Only the type constant tells the results apart.
     */
    public void loadLesson(String lessonId) {
        loadVipLesson(lessonId, TYPE_LESSON);
    }

    public void reloadLesson(String lessonId) {
        loadVipLesson(lessonId, TYPE_LESSON_RELOAD);
    }

    /**
     * Uses subscribeWithRetry, unlike the favourite calls, so the base class's retry handling
     * applies only to lesson fetches.
     */
    private void loadVipLesson(String lessonId, int type) {
        this.subscribeWithRetry(getService(ApiService.class).getVipLesson(lessonId),
                new HttpSubscriber(this.getContext(), type, this));
    }

    /**
     * The result is reported under TYPE_ADD_FAVOURITE with completion only, so no data is returned.
     */
    public void addFavourite(String lessonId) {
        this.subscribeCompletable(getService(com.pelrorex.tryfits.common.http.ApiService.class).addFavourite(lessonId),
                new HttpCompletableObserver(getContext(), TYPE_ADD_FAVOURITE, this));
    }

    /**
     * Mirrors addFavourite step for step but reports its result under TYPE_REMOVE_FAVOURITE.
     */
    public void removeFavourite(String lessonId) {
        this.subscribeCompletable(getService(com.pelrorex.tryfits.common.http.ApiService.class).removeFavourite(lessonId),
                new HttpCompletableObserver(getContext(), TYPE_REMOVE_FAVOURITE, this));
    }

}

/*
 * Each public method builds a favourites request on ApiService and hands it to request. That
 * method subscribes with retry and tags the HttpSubscriber with the list type, so the view knows
 * which list and which kind of load a result is for. First-page and refresh calls send the same
 * request with no cursor and differ only in their tag. Next-page calls pass the last shown id as
 * the cursor, and removal is a Completable sent without retry.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;

/**
 * The user's favourites: answers, articles and questions, 20 per page, the next page being the
 * items older than the last one shown. First page, refresh and next page carry the list under
 * 0/1/2 for answers, 3/4/5 for articles and 6/7/8 for questions; TYPE_REMOVE reports a removed
 * favourite.
 */
public class MomentListPresenter extends BaseViewModel {
    public static final int TYPE_ANSWERS_FIRST = 0;
    public static final int TYPE_ANSWERS_REFRESH = 1;
    public static final int TYPE_ANSWERS_MORE = 2;
    public static final int TYPE_ARTICLES_FIRST = 3;
    public static final int TYPE_ARTICLES_REFRESH = 4;
    public static final int TYPE_ARTICLES_MORE = 5;
    public static final int TYPE_QUESTIONS_FIRST = 6;
    public static final int TYPE_QUESTIONS_REFRESH = 7;
    public static final int TYPE_QUESTIONS_MORE = 8;
    public static final int TYPE_REMOVE = 10;

    private static final int PAGE_SIZE = 20;

    public void loadFirstAnswers() {
        request(getService(ApiService.class).getFavoriteAnswers(PAGE_SIZE, null, null), TYPE_ANSWERS_FIRST);
    }

    public void refreshAnswers() {
        request(getService(ApiService.class).getFavoriteAnswers(PAGE_SIZE, null, null), TYPE_ANSWERS_REFRESH);
    }

    /**
     * lastId is the id of the last item shown; the third argument is always null in this class.
     */
    public void loadMoreAnswers(String lastId) {
        request(getService(ApiService.class).getFavoriteAnswers(PAGE_SIZE, lastId, null), TYPE_ANSWERS_MORE);
    }

    public void loadFirstArticles() {
        request(getService(ApiService.class).getFavoriteArticles(PAGE_SIZE, null, null), TYPE_ARTICLES_FIRST);
    }

    public void refreshArticles() {
        request(getService(ApiService.class).getFavoriteArticles(PAGE_SIZE, null, null), TYPE_ARTICLES_REFRESH);
    }

    public void loadMoreArticles(String lastId) {
        request(getService(ApiService.class).getFavoriteArticles(PAGE_SIZE, lastId, null), TYPE_ARTICLES_MORE);
    }

    public void loadFirstQuestions() {
        request(getService(ApiService.class).getFavoriteQuestions(PAGE_SIZE, null, null), TYPE_QUESTIONS_FIRST);
    }

    public void refreshQuestions() {
        request(getService(ApiService.class).getFavoriteQuestions(PAGE_SIZE, null, null), TYPE_QUESTIONS_REFRESH);
    }

    public void loadMoreQuestions(String lastId) {
        request(getService(ApiService.class).getFavoriteQuestions(PAGE_SIZE, lastId, null), TYPE_QUESTIONS_MORE);
    }

    /**
     * type is the favourite kind: 0 answer, 1 article, 2 question.
     */
    public void removeFavorite(String docId, int type) {
        // Mind the argument order: the service takes the kind first and then the document id,
        // while this method takes docId first.
        subscribeCompletable(getService(ApiService.class).removeFavorite(type, docId),
                new HttpCompletableObserver(getContext(), TYPE_REMOVE, this));
    }

    /**
     * Shared by all nine list loads; the requestType tag is the only thing that tells their
     * results apart.
     */
    private void request(Flowable<?> flowable, int requestType) {
        subscribeWithRetry(flowable, new HttpSubscriber(getContext(), requestType, this));
    }
}

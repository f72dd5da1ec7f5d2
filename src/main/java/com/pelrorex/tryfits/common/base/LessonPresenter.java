/*
 * Offers four ways to request the user's lesson from ApiService through HttpManager, each passing
 * the request and an HttpSubscriber to subscribeRequest. They differ in how the subscriber is
 * built. One uses inline callbacks that publish the lesson and loading state, two give the
 * subscriber this presenter or its repository, and one uses the bare subscriber. Every variant
 * that overrides deliverError forwards the exception to postErrorCode with the subscriber's
 * requestId.
 */
package com.pelrorex.tryfits.common.base;

import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class LessonPresenter extends BaseViewModel {

    /**
     * Passed as the second HttpSubscriber argument in every request here.
     */
    public static final int FIRST_PAGE = 1;

    public void loadLessonInline() {
        HttpManager httpManager = HttpManager.getInstance();
        ApiService apiService = httpManager.createService(ApiService.class);
        // Uses a raw subscriber, so onNext receives Object and casts it; a value of another type
        // would throw ClassCastException.
        subscribeRequest(apiService.getUserLesson(false, false),
                new HttpSubscriber(getContext(), FIRST_PAGE) {

                    @Override
                    public void onNext(Object t) {
                        handleLesson((UserLesson) t);
                    }

                    @Override
                    public void deliverError(HttpException exception) {
                        LessonPresenter.this.postErrorCode(requestId, exception);
                    }

                    // The superclass hook runs first, then the presenter publishes loading true
                    // for this requestId; notifyEnd mirrors this with false.
                    @Override
                    protected void notifyStart() {
                        super.notifyStart();
                        LessonPresenter.this.publishState(requestId, true);
                    }

                    @Override
                    protected void notifyEnd() {
                        super.notifyEnd();
                        LessonPresenter.this.publishState(requestId, false);
                    }

                    public void handleLesson(UserLesson data) {
                        LessonPresenter.this.publishMessage(new LessonEvent(requestId, data));
                    }
                });
    }

    public void loadLessonWithoutErrorLog() {
        HttpManager httpManager = HttpManager.getInstance();
        ApiService apiService = httpManager.createService(ApiService.class);
        // Typed subscriber given the presenter itself; only error delivery is overridden here.
        subscribeRequest(apiService.getUserLesson(false, false),
                new HttpSubscriber<UserLesson>(getContext(), FIRST_PAGE, this) {

                    @Override
                    public void deliverError(HttpException exception) {
                        LessonPresenter.this.postErrorCode(requestId, exception);
                    }
                });
    }

    public void loadLessonViaRepository() {
        HttpManager httpManager = HttpManager.getInstance();
        ApiService apiService = httpManager.createService(ApiService.class);
        subscribeRequest(apiService.getUserLesson(false, false),
                new HttpSubscriber(getContext(), FIRST_PAGE, getRepository()) {

                    @Override
                    public void onNext(Object t) {
                        handleLesson((UserLesson) t);
                    }

                    @Override
                    public void deliverError(HttpException exception) {
                        LessonPresenter.this.postErrorCode(requestId, exception);
                    }

                    public void handleLesson(UserLesson data) {
                        // Runs the subscriber's own onNext handling before the presenter publishes
                        // the LessonEvent, so both see the same data.
                        super.onNext(data);
                        LessonPresenter.this.publishMessage(new LessonEvent(requestId, data));
                    }
                });
    }

    public void loadLesson() {
        HttpManager httpManager = HttpManager.getInstance();
        ApiService apiService = httpManager.createService(ApiService.class);
        // No callbacks are overridden, so results and errors are handled entirely by
        // HttpSubscriber with this presenter.
        subscribeRequest(apiService.getUserLesson(false, false),
                new HttpSubscriber(getContext(), FIRST_PAGE, this));
    }
}

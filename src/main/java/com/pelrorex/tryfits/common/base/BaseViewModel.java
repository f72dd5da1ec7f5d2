/*
 * Runs a screen's network requests on the io scheduler and delivers their results on the main
 * thread. It collects their subscriptions so that clearDisposables or detach can cancel them
 * together. As a BaseEventPublisher it turns request states, messages and errors into events on
 * three serialized subjects, which BaseFragment observes through the Flowable getters. Services
 * come from the shared HttpManager, with a long-timeout variant for uploads.
 */
package com.pelrorex.tryfits.common.base;

import android.content.Context;

import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.reactive.RetryWithDelay;
import com.pelrorex.tryfits.common.reactive.RxUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Per-screen request holder: runs the requests of one screen and publishes their results, states
 * and errors on three streams that the screen's base class observes.
 */
public class BaseViewModel implements BaseEventPublisher {

    /**
     * Set by the fragment on each loadViewModel and cleared by detach; it is null before the first
     * setContext.
     */
    private Context context;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A PublishSubject delivers only to current subscribers, so events published before the
     * fragment subscribes are lost; toSerialized lets callbacks on several threads call onNext
     * without overlapping.
     */
    private final Subject<LessonEvent> messages = PublishSubject.<LessonEvent>create().toSerialized();

    private final Subject<StatusEvent> states = PublishSubject.<StatusEvent>create().toSerialized();

    private final Subject<ApiResult> errors = PublishSubject.<ApiResult>create().toSerialized();

    public BaseViewModel() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void attach(Context context) {
        setContext(context);
    }

    public void detach() {
        clearDisposables();
        context = null;
    }

    public <S> S getService(Class<S> serviceClass) {
        return HttpManager.getInstance().createService(serviceClass);
    }

    /**
     * Uploads and posts go through the long-timeout client.
     */
    public <S> S getSharedService(Class<S> serviceClass) {
        return HttpManager.getInstance().createServiceWithLongTimeout(serviceClass);
    }

    public BaseEventPublisher getRepository() {
        return this;
    }

    public Flowable<LessonEvent> getSuccessFlowable() {
        // BUFFER keeps every event when the main-thread observer falls behind, rather than
        // dropping any or signalling an error.
        return messages.toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<StatusEvent> getStateFlowable() {
        return states.toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<ApiResult> getErrorFlowable() {
        return errors.toFlowable(BackpressureStrategy.BUFFER);
    }

    public <R> void subscribeRequest(Flowable<R> flowable, HttpSubscriber subscriber) {
        // The subscription is kept in disposables, so clearDisposables cancels the request.
        addDisposable(RxUtils.subscribeFlowable(flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), subscriber));
    }

    public void subscribeRequest(Completable completable, HttpCompletableObserver observer) {
        subscribeCompletable(completable, observer);
    }

    /**
     * Retryable failures (network, token refresh) are retried a few times before the error is
     * delivered.
     */
    public <R> void subscribeWithRetry(Flowable<R> flowable, HttpSubscriber subscriber) {
        // RetryWithDelay decides when a failure resubscribes to the request; only a failure it
        // gives up on reaches the subscriber.
        addDisposable(RxUtils.subscribeFlowable(flowable.retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), subscriber));
    }

    public void subscribeCompletable(Completable completable, HttpCompletableObserver observer) {
        addDisposable(RxUtils.subscribeCompletable(completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), observer));
    }

    public void subscribeCompletable(Flowable<?> flowable, HttpCompletableObserver observer) {
        // ignoreElements drops every item and keeps only completion or error, for callers that
        // need no response body.
        subscribeCompletable(flowable.ignoreElements(), observer);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // A disposed composite would dispose new additions at once, so it is replaced;
        // clearDisposables uses clear, which leaves the composite usable.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    public void onClear() {
        clearDisposables();
    }

    @Override
    public void publishState(int requestId, boolean loading) {
        states.onNext(new StatusEvent(requestId, loading));
    }

    @Override
    public void publishMessage(LessonEvent event) {
        messages.onNext(event);
    }

    @Override
    public void publishError(ApiResult result) {
        errors.onNext(result);
    }

    public void postState(StatusEvent event) {
        states.onNext(event);
    }

    public void postError(ApiResult result) {
        publishError(result);
    }

    public void postErrorCode(int requestId, HttpException exception) {
        // Wraps the exception together with the request id so the screen can tell which request
        // failed.
        publishError(ApiResult.fromException(requestId, exception));
    }
}

/*
 * Completable observer for an HTTP call that reports its life cycle, tagged with requestId, to a
 * publisher it holds weakly. onSubscribe stores the disposable, records the start time and
 * publishes a start state. onComplete publishes a LessonEvent with a null result and then the end
 * state. onError converts the throwable to an HttpException stamped with the elapsed time, reacts
 * to codes 2001 and 2002, delivers it as an ApiResult and then publishes the end state.
 */
package com.pelrorex.tryfits.common.reactive;

import android.content.Context;

import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseEventPublisher;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.dialog.DialogProvider;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.TokenRefresher;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;

public class HttpCompletableObserver extends DisposableCompletableObserver {

    private boolean dismissOnEnd;

    private boolean enabled;

    private Context context;

    private DialogProvider loadingDialog;

    private long startTime;

    protected int requestId;

    /**
     * Held weakly so a pending call does not keep the publisher alive; stays null when the
     * constructor is given null, and every notify method checks both cases.
     */
    protected WeakReference<BaseEventPublisher> viewRef;

    private boolean showLoading;

    public HttpCompletableObserver(Context context, int id, BaseEventPublisher baseEventPublisher) {
        this.context = context;
        requestId = id;
        if (baseEventPublisher != null)
            viewRef = new WeakReference<>(baseEventPublisher);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The disposable is stored first, so a dispose() on this observer already reaches the
        // upstream while notifyStart runs.
        super.onSubscribe(d);
        startTime = System.currentTimeMillis();
        notifyStart();
    }

    protected void notifyStart() {
        if (enabled) {
            if (showLoading) {
                if (dismissOnEnd && loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        }
        // With no publisher, or one already collected, only the dialog step above runs and no
        // state is published.
        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishState(requestId, true);

    }

    protected void notifyEnd() {
        if (dismissOnEnd && loadingDialog != null) loadingDialog.dismiss();

        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishState(requestId, false);
    }

    protected void notifyResult(Void result){
        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishMessage(new LessonEvent(requestId, result));
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // The null result goes out before the end state, so listeners get the completion event
        // while the call still counts as running.
        notifyResult(null);
        notifyEnd();
    }

    @Override
    public final void onError(Throwable e) {
        HttpException exception = ErrorHandler.toHttpException(e);
        exception.setResponseTime(formatElapsed());

        // Code 2001 asks TokenRefresher to refresh and 2002 posts LogOutData on the event bus;
        // every code, these included, is still delivered below.
        if(exception.getCode() == 2001){
            TokenRefresher.getInstance(getContext()).refreshTokenIfNeeded();
        } else if (exception.getCode() == 2002) {
            LogOutData loginEvent = new LogOutData();
            EventBusUtils.post(loginEvent);
        }

        deliverError(exception);
        // Unlike onComplete, the error is delivered before the end state is published.
        notifyEnd();

    }

    public void deliverError(@NonNull HttpException exception) {
        if(viewRef != null && viewRef.get() != null) {
            BaseEventPublisher publisher = viewRef.get();
            ApiResult apiResult = ApiResult.fromException(requestId, exception);
            publisher.publishError(apiResult);
        }
        // Logged even when no publisher is attached.
        Logger.error("HttpCompletable", exception.toString());
    }

    @Contract(pure = true)
    private Context getContext() {
        return context;
    }

    /**
     * Whole seconds only above 1000 ms: 1500 ms gives "1s" by integer division, and exactly 1000
     * ms gives "1000ms".
     */
    private String formatElapsed() {
        long costTime = System.currentTimeMillis() - startTime;
        String val;
        if (costTime > 1000) {
            val = costTime / 1000 + "s";
        } else {
            val = costTime + "ms";
        }
        return val;
    }

}

/*
 * Flowable subscriber for HTTP calls that publishes each value as a LessonEvent tagged with
 * requestId and brackets the call with start and end states, sent to a publisher it holds weakly.
 * The constructors choose whether a loading dialog and a publisher are attached. onSubscribe
 * records the start time and the network state, then calls notifyStart. onComplete and onError
 * both call notifyEnd, and onError also converts the error, reacts to codes 2001 and 2002 and
 * delivers an ApiResult. The inherited onSubscribe requests Long.MAX_VALUE, so values arrive as
 * fast as the source emits them.
 */
package com.pelrorex.tryfits.common.reactive;

import android.content.Context;

import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseEventPublisher;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.dialog.DialogProvider;
import com.pelrorex.tryfits.common.dialog.LoadingDialogProvider;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.TokenRefresher;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.annotations.NonNull;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;
import org.reactivestreams.Subscription;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
/**
 * A Http {@link io.reactivex.FlowableSubscriber} to support the minimum semantics
 * of an http request behaviour.
 *
 * detail:
 *          1. check net state before consume the request
 *          2. show loading dialog while it should be.
 *          3. handle the error by deliver to a error response function
 *          4. cost-time statistics for related scene.
 *
 * @param <T> type of the upstream value type
 */
public class HttpSubscriber<T> extends DisposableSubscriber<T> {

    private boolean dismissOnEnd;

    private boolean enabled;

    private Context context;

    private DialogProvider loadingDialog;

    /**
     * Sampled once per subscription; it only decides whether the dialog is shown and never blocks
     * the request.
     */
    private boolean networkAvailable;

    private long startTime;

    protected int requestId;

    protected WeakReference<BaseEventPublisher> viewRef;

    public HttpSubscriber(Context context) {
        // No dialog and no publisher: enabled ends up true but dismissOnEnd false, so only error
        // logging has a visible effect.
        this(context, false);
    }

    public HttpSubscriber(Context context, boolean dismissOnEnd) {
        this(context, dismissOnEnd, true);
    }

    public HttpSubscriber(Context context, boolean dismissOnEnd, boolean enabled) {
        this.context = context;
        this.dismissOnEnd = dismissOnEnd;
        this.enabled = enabled;
        // The dialog is created only when dismissOnEnd is true, the same flag notifyStart and
        // notifyEnd require before touching it.
        if (dismissOnEnd) {
            loadingDialog = new LoadingDialogProvider(context);
        }
    }

    public HttpSubscriber(Context context, int id, BaseEventPublisher baseEventPublisher) {
        this.context = context;
        requestId = id;
        // enabled and dismissOnEnd keep their default false, so no dialog is used; a null
        // publisher is still wrapped, and its get() then returns null, which the notify methods
        // check.
        viewRef = new WeakReference<>(baseEventPublisher);
    }

    public HttpSubscriber(Context context, int id) {
        this.context = context;
        requestId = id;
    }

    public HttpSubscriber(Context context, int id, DialogProvider dialog) {
        this.context = context;
        this.loadingDialog = dialog;
        this.requestId = id;
        enabled = true;
        // A null dialog turns dismissOnEnd off, so the notify methods never touch it.
        dismissOnEnd = loadingDialog != null;
    }

    public HttpSubscriber(Context context, int i, DialogProvider loadingDialog, BaseEventPublisher baseEventPublisher) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.requestId = i;
        enabled = true;
        dismissOnEnd = loadingDialog != null;
        viewRef = new WeakReference<>(baseEventPublisher);
    }

    @Contract(pure = true)
    private Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Subscription s) {
        super.onSubscribe(s);
        // startTime is the base from which formatElapsed measures when an error arrives.
        startTime = System.currentTimeMillis();
        networkAvailable = NetworkUtils.isNetworkAvailable(getContext());

        notifyStart();
    }

    protected void notifyStart() {
        if (enabled) {
            if (networkAvailable) {
                // The dialog needs all four conditions: enabled, a network, dismissOnEnd and a
                // dialog instance.
                if (dismissOnEnd && loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        }
        // The start state is published even when there is no network and no dialog is shown.
        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishState(requestId, true);

    }

    protected void notifyEnd() {
        if (dismissOnEnd && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishState(requestId, false);

    }

    @Override
    public void onNext(T value) {
        // Each value is published as its own event; with no publisher the value is dropped.
        if(viewRef == null || viewRef.get() == null) return;
        BaseEventPublisher publisher = viewRef.get();
        publisher.publishMessage(new LessonEvent(requestId, value));
    }

    @Override
    public void onComplete() {
        notifyEnd();
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // The end state goes out first, so listeners see loading stop before the ApiResult error
        // arrives.
        notifyEnd();

        HttpException exception = ErrorHandler.toHttpException(e);
        exception.setResponseTime(formatElapsed());

        // Code 2001 asks TokenRefresher to refresh and 2002 posts LogOutData on the event bus;
        // delivery below happens for every code.
        if(exception.getCode() == 2001){
            TokenRefresher.getInstance(getContext()).refreshTokenIfNeeded();
        }else if (exception.getCode() == 2002) {

            LogOutData loginEvent = new LogOutData();
            EventBusUtils.post(loginEvent);
        }
        deliverError(exception);

    }

    /**
     * The error is logged whether or not a publisher is attached.
     */
    public void deliverError(@NonNull HttpException exception) {
        if(viewRef != null && viewRef.get() != null) {
            BaseEventPublisher publisher = viewRef.get();
            ApiResult apiResult = ApiResult.fromException(requestId, exception);
            publisher.publishError(apiResult);
        }
        Logger.error("HttpSubscriber", exception.toString());
    }

    private void handleBusinessError(@NonNull HttpException exception) {
        if (exception.getCode() == 1000) {
            return;
        }
    }

    /**
     * 2500 ms gives "2s" by integer division, 999 ms gives "999ms", and exactly 1000 ms stays
     * "1000ms" because the test is strictly greater.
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

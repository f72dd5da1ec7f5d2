/*
 * Handler for Observable.retryWhen that maps each upstream error either to a 50 ms timer, whose
 * tick makes retryWhen resubscribe, or to Observable.error with the same throwable, which ends the
 * sequence. It is the Observable counterpart of RetryWithDelay.
 */
package com.pelrorex.tryfits.common.reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.net.error.NetworkException;

import java.util.concurrent.TimeUnit;

/**
 * Retries retryable failures up to {@code maxRetries} times.
 */
public class RetryWithDelayObservable implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int defaultMaxRetries = 5;
    private final int retryDelayMillis = 50;
    private int maxRetries;
    /**
     * Shared by every error this instance sees, since it is only ever incremented.
     */
    private int retryCount;

    public RetryWithDelayObservable() {
        this.retryCount = 0;
        this.maxRetries = defaultMaxRetries;
    }

    public RetryWithDelayObservable(int maxRetries) {
        this.retryCount = 0;
        this.maxRetries = defaultMaxRetries;
        this.maxRetries = maxRetries;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {


                // NetworkException goes straight to the error path and does not touch the counter.
                if (!(throwable instanceof NetworkException)) {
                    HttpException exception = ErrorHandler.toHttpException(throwable);
                    // Counting happens only after the type check passes, so with the default 5 the
                    // sixth retryable error raises the count to 6 and is passed on.
                    if ((exception.isRetryable() || exception.isSuccess()) && ++retryCount <= maxRetries) {
                        return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    }
                }
                return Observable.error(throwable);
            }
        });
    }
}

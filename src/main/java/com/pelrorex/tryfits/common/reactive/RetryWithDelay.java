/*
 * Handler for Flowable.retryWhen that decides, for each upstream error, whether to resubscribe.
 * Returning a 50 ms timer makes retryWhen resubscribe when the timer ticks, while returning
 * Flowable.error ends the sequence with the same throwable.
 */
package com.pelrorex.tryfits.common.reactive;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.net.error.NetworkException;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

/**
 * Retries retryable failures up to {@code maxRetries} times.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int defaultMaxRetries = 5;
    private final int retryDelayMillis = 50;
    private int maxRetries;
    /**
     * Only incremented and never reset, so the limit counts retries across every sequence this
     * instance handles.
     */
    private int retryCount;

    public RetryWithDelay() {
        this.retryCount = 0;
        this.maxRetries = defaultMaxRetries;
    }

    public RetryWithDelay(int maxRetries) {
        this.retryCount = 0;
        this.maxRetries = defaultMaxRetries;
        this.maxRetries = maxRetries;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> flowable) throws Exception {
        return flowable.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) throws Exception {


                // A NetworkException skips the check and is passed on without being counted.
                if (!(throwable instanceof NetworkException)) {
                    HttpException exception = ErrorHandler.toHttpException(throwable);
                    // The increment runs only for retryable or success errors, so other errors use
                    // up no attempts; with maxRetries 2 the third such error makes the count 3 and
                    // is passed on.
                    if ((exception.isRetryable() || exception.isSuccess()) && ++retryCount <= maxRetries) {
                        return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                    }
                }

                return Flowable.error(throwable);
            }
        });
    }
}

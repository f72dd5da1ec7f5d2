/*
 * Turns any throwable into a Flowable that emits no items and fails with the exception
 * ErrorHandler.toHttpException derives from it, so it fits Flowable.onErrorResumeNext.
 */
package com.pelrorex.tryfits.common.network.error;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

public class ThrowableToMaybe<T> implements Function<Throwable, Flowable<T>> {
    @Override
    public Flowable<T> apply(@NonNull Throwable throwable) throws Exception {
        return Flowable.error(ErrorHandler.toHttpException(throwable));
    }
}

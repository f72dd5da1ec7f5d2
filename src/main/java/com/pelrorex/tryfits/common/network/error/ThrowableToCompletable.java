/*
 * Turns any throwable into a Completable that fails at once with the exception
 * ErrorHandler.toHttpException derives from it, so it fits Completable.onErrorResumeNext.
 */
package com.pelrorex.tryfits.common.network.error;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;

import io.reactivex.functions.Function;

public class ThrowableToCompletable implements Function<Throwable, io.reactivex.Completable> {
    @Override
    public io.reactivex.Completable apply(Throwable throwable) throws Exception {
        return io.reactivex.Completable.error(ErrorHandler.toHttpException(throwable));
    }
}

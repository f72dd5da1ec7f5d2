/*
 * Turns any throwable into an Observable that emits nothing and fails with
 * ErrorHandler.toHttpException's conversion of it; T only fixes the element type so it fits
 * Observable.onErrorResumeNext.
 */
package com.pelrorex.tryfits.common.network.error;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ThrowableToSingle<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
        return Observable.error(ErrorHandler.toHttpException(throwable));
    }
}

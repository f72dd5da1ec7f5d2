/*
 * Makes a Completable recover from any error by passing the throwable to ThrowableToCompletable.
 * The Completable it returns takes the failed one's place.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;

import com.pelrorex.tryfits.common.network.error.ThrowableToCompletable;

public class ApiErrorCompletableTransformer implements CompletableTransformer {

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.onErrorResumeNext(new ThrowableToCompletable());
    }
}

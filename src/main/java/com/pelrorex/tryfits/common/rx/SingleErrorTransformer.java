/*
 * Hands any error from the upstream Observable to ThrowableToSingle. The ObservableSource it
 * returns takes the failed stream's place, so subscribers receive its signals instead of the
 * original error.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

import com.pelrorex.tryfits.common.network.error.ThrowableToSingle;

public class SingleErrorTransformer<T> implements ObservableTransformer<T,T> {
    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.onErrorResumeNext(new ThrowableToSingle());
    }

}

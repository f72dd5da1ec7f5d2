/*
 * Sends any upstream error of a Flowable to ThrowableToMaybe. The Publisher it returns then
 * continues the stream in place of the error signal.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;

import org.reactivestreams.Publisher;

import com.pelrorex.tryfits.common.network.error.ThrowableToMaybe;

public class FlowableErrorTransformer<T> implements FlowableTransformer<T,T>{
    @Override
    public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        return upstream.onErrorResumeNext(new ThrowableToMaybe());
    }

}

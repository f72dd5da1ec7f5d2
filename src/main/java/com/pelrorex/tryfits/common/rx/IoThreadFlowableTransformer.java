/*
 * Keeps the whole Flowable chain on the IO scheduler. Subscription, cancellation and downstream
 * delivery all run there, so no step touches the Android main thread.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class IoThreadFlowableTransformer<T> implements FlowableTransformer<T, T> {
    @Override
    public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        return upstream
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                ;
    }

}

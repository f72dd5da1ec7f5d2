/*
 * Subscribes to the upstream Flowable on the IO scheduler, runs cancellation there too, and moves
 * every item, error and completion to the Android main thread. Subscribers can therefore touch
 * views directly.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class IoMainFlowableTransformer<T> implements FlowableTransformer<T,T> {
    @Override
    public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        return upstream
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}

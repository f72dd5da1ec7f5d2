/*
 * Runs subscription, cancellation and delivery of a Flowable on the Android main thread. observeOn
 * still hands each item to that scheduler, so delivery is queued rather than direct.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import org.reactivestreams.Publisher;

public class MainThreadFlowableTransformer<T> implements FlowableTransformer<T, T> {
    @Override
    public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        return upstream
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}

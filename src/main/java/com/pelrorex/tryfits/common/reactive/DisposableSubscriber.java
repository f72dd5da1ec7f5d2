/*
 * Subscriber that is itself the atomic holder of its upstream Subscription, so dispose() and
 * cancel() both swap in the CANCELLED marker and cancel whatever was held. onSubscribe keeps only
 * the first subscription and asks for all items, and the signal callbacks do nothing until a
 * subclass overrides them.
 */
package com.pelrorex.tryfits.common.reactive;

import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public class DisposableSubscriber<T> extends AtomicReference<Subscription> implements Disposable, FlowableSubscriber<T>, Subscription {

    @Override
    public void dispose() {
        cancel();
    }

    @Override public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    /**
     * Forwards straight to the held subscription, which is null until onSubscribe sets it.
     */
    @Override
    public void request(long n){
        get().request(n);
    }

    @Override
    public void cancel(){
        SubscriptionHelper.cancel(this);
    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Keeps the subscription so dispose() cancels it, then requests without bound.
     */
    @Override
    public void onSubscribe(@NonNull Subscription subscription) {
        // setOnce returns false when a subscription is already held, so a second subscription is
        // never stored or requested from.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(T s) {
    }
}

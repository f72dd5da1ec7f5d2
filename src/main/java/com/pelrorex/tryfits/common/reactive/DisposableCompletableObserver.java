package com.pelrorex.tryfits.common.reactive;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableCompletableObserver implements Disposable, CompletableObserver {

    /**
     * Starts empty and holds DisposableHelper.DISPOSED once dispose() has run.
     */
    private final AtomicReference<Disposable> disposable = new AtomicReference<Disposable>();

    /**
     * cancel subscription.
     */
    public final void dispose() {
        // The base onSubscribe never stores the incoming disposable, so this only marks the
        // reference as disposed unless a subclass fills it.
        DisposableHelper.dispose(disposable);
    }

    /**
     *
     * @return true when subscription is canceled
     */
    @Override public boolean isDisposed() {
        // Identity check against the shared DISPOSED marker; a null or live disposable both read
        // as not disposed.
        return disposable.get() == DisposableHelper.DISPOSED;
    }

    /**
     * nothing by default.
     * @param d disposable that is connected.
     */
    @Override public void onSubscribe(Disposable d) {

    }

    /**
     * Nothing by default.
     */
    @Override public void onComplete() {

    }

    /**
     * Nothing by default.
     */
    @Override public void onError(Throwable e) {

    }
}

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
     * Keeps the disposable so dispose() reaches it.
     * @param d disposable that is connected.
     */
    @Override public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(disposable, d);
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

package com.pelrorex.tryfits.common.reactive;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer that is also a {@link Disposable}.
 *
 * @param <T> type of the observed values
 */
public abstract class DisposableSingleObserver<T> implements Observer<T>, Disposable {

    /**
     * The active subscription.
     */
    protected final AtomicReference<Disposable> disposable = new AtomicReference<Disposable>();

    /**
     * Takes the subscription once and then calls {@link #onStart()}.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // setOnce accepts only the first disposable; a second one is disposed and reported, so
        // onStart runs at most once per observer.
        if (EndConsumerHelper.setOnce(disposable, d, getClass())) {
            onStart();
        }
    }

    /**
     * Completion ends this observer.
     */
    @Override
    public void onComplete(){
        // Completion does not dispose the held subscription; it only runs the terminate hook.
        onTerminate();
    }

    /**
     * An error ends this observer.
     */
    @Override
    public void onError(Throwable e) {
        // The error itself is ignored here; subclasses that need it override this method.
        onTerminate();
    }

    /**
     * should be called when subscribe successfully
     */
    protected void onStart() {
    }

    /**
     * Runs on both completion and error, so cleanup placed here covers every ending.
     */
    protected void onTerminate(){
    }

    /**
     * @return true if this Disposable has been disposed
     */
    @Override public final boolean isDisposed() {
        // True only after dispose() has swapped in the DISPOSED marker.
        return disposable.get() == DisposableHelper.DISPOSED;
    }

    /**
     * Cancels the subscription for current observer.
     */
    @Override public final void dispose() {
        // Disposes whatever setOnce stored and leaves DISPOSED behind, so later setOnce calls are
        // rejected.
        DisposableHelper.dispose(disposable);
    }

}

package com.pelrorex.tryfits.common.network.error;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;

import io.reactivex.ab;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Swaps any upstream error for the exception mapped by ErrorHandler, keeping the Single type.
 */
public class ThrowableToSingle<T> implements Function<Throwable, ab<T>> {
    @Override
    public ab<T> apply(@NonNull Throwable throwable) throws Exception {
        return ab.b(ErrorHandler.toHttpException(throwable));
    }
}

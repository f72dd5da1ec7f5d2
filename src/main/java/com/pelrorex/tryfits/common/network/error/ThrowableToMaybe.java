package com.pelrorex.tryfits.common.network.error;

import com.pelrorex.tryfits.common.net.error.ErrorHandler;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.l_2;

/**
 * Swaps any upstream error for the exception mapped by ErrorHandler, keeping the Maybe type.
 */
public class ThrowableToMaybe<T> implements Function<Throwable, l_2<T>> {
    @Override
    public l_2<T> apply(@NonNull Throwable throwable) throws Exception {
        return l_2.b(ErrorHandler.toHttpException(throwable));
    }
}

package com.pelrorex.tryfits.common.rx;

import io.reactivex.ab;
import io.reactivex.ag;
import io.reactivex.ah;
import io.reactivex.annotations.NonNull;

import com.pelrorex.tryfits.common.network.error.ThrowableToSingle;

public class SingleErrorTransformer<T> implements ah<T,T> {
    @Override
    public ag<T> apply(@NonNull ab<T> upstream) {
        // Errors are handed to ThrowableToSingle, so what subscribers receive depends on that
        // mapper.
        return upstream.v(new ThrowableToSingle());
    }

}

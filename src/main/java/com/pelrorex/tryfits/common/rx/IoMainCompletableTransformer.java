package com.pelrorex.tryfits.common.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换转换器
 *
 */
public class IoMainCompletableTransformer implements CompletableTransformer {
    @Override
    public CompletableSource apply(Completable upstream) {
        // All three steps get the same Schedulers scheduler, so no step runs on the Android main
        // thread, even though the class comment speaks of thread switching.
        return upstream
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}

package com.pelrorex.tryfits.common.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换转换器
 *
 */
public class IoMainCompletableTransformer implements CompletableTransformer {
    @Override
    public CompletableSource apply(Completable upstream) {
        // Work runs on the IO scheduler and completion is delivered on the Android main
        // thread, as the class comment's thread switching describes.
        return upstream
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Puts subscription, disposal and emission of an Observable on the Android main thread. Any
 * upstream work started at subscription therefore also runs there and blocks that thread while it
 * lasts.
 */
package com.pelrorex.tryfits.common.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

/**
 * 主线程
 *
 */
public class MainThreadSingleTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}

package com.pelrorex.tryfits.common.rx;

import io.reactivex.ab;
import io.reactivex.ag;
import io.reactivex.ah;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

/**
 * 主线程
 *
 */
public class MainThreadSingleTransformer<T> implements ah<T, T> {
    @Override
    public ag<T> apply(@NonNull ab<T> upstream) {
        // Every step runs on the Android main thread, including the upstream work, so anything
        // slow placed upstream will stall the UI.
        return upstream
                .f(AndroidSchedulers.mainThread())
                .c(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread())
                ;
    }

}

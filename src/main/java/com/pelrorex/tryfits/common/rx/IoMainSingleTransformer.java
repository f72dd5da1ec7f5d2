package com.pelrorex.tryfits.common.rx;

import io.reactivex.ab;
import io.reactivex.ag;
import io.reactivex.ah;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class IoMainSingleTransformer<T> implements ah<T,T> {
    @Override
    public ag<T> apply(@NonNull ab<T> upstream) {
        // The first two steps use the Schedulers scheduler and the final one uses the Android main
        // thread, the same layout as IoMainFlowableTransformer.
        return upstream
                .f(Schedulers.b())
                .c(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                ;
    }

}

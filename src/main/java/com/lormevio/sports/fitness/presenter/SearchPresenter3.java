/*
 * Searches article tags by keyword and keeps at most one search of its own running. The current
 * subscription is held in searchDisposable and also registered with addDisposable, so the next
 * search cancels it if it is still active.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.reactive.RxUtils;
import com.pelrorex.tryfits.common.rx.FlowableErrorTransformer;
import com.pelrorex.tryfits.common.rx.IoMainFlowableTransformer;

import io.reactivex.disposables.Disposable;

public class SearchPresenter3 extends BaseViewModel {
    public static final int TYPE_DEFAULT = 0;

    /**
     * Null until the first search.
     */
    private Disposable searchDisposable = null;

    public void search(String keyword) {
        // Cancel a still running search before starting a new one
        if (searchDisposable != null && !searchDisposable.isDisposed())
            searchDisposable.dispose();
        // The stream is composed with the two transformers before RxUtils subscribes it, and the
        // returned Disposable replaces the previous one.
        searchDisposable = RxUtils.subscribeFlowable(getService(ApiService.class).getArticleTags(keyword)
                        .compose(new
                                IoMainFlowableTransformer()).compose(new FlowableErrorTransformer()),
                new HttpSubscriber(getContext(), TYPE_DEFAULT, this)
        );
        addDisposable(searchDisposable);
    }


}

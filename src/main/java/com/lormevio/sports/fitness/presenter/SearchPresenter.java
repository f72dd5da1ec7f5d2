/*
 * Searches with a stored keyword, 20 results per request, paging by cursor and tagging each
 * response as first, refresh or more.
 */
package com.lormevio.sports.fitness.presenter;

import android.support.annotation.NonNull;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class SearchPresenter extends BaseViewModel {
    public static final int LOAD_FIRST = 0;
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_MORE = 2;

    /**
     * Must be set through setKeyword before any load; every call to search reads it.
     */
    String keyword;

    public void setKeyword(@NonNull String keyword) {
        this.keyword = keyword;
    }

    /**
     * The first-page and reload calls both pass a null cursor, so they send the same request and
     * differ only in their tag.
     */
    public void loadFirstPage() {
        search(keyword,null, LOAD_FIRST);
    }

    public void reload() {
        search(keyword,null, LOAD_REFRESH);
    }

    public void loadMorePage(@NonNull String nextCursor) {
        search(keyword, nextCursor, LOAD_MORE);
    }





    private void search(String keyword, String nextCursor, int type) {
        subscribeWithRetry(
                getService(ApiService.class).getMomentLikers(keyword,nextCursor,null,20)
                , new HttpSubscriber(getContext(), type, this));
    }
}

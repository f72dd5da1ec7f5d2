/*
 * Requests pages of the "RMB" wallet log for a refresh, a reload or a next page. Each kind is
 * reported under its own request code, and pages are fetched DEFAULT_PAGE_SIZE entries at a time.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class RecordListPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_RECORD_REFRESH = 0;

    public static final int REQUEST_CODE_RECORD_BY_TYPE = 1;

    public static final int REQUEST_CODE_RECORD_MORE = 2;

    public static final int DEFAULT_PAGE_SIZE = 10;

    public static final int MAX_PAGE_SIZE = 10;

    /**
     * Page counter. It is reset by refresh and reload and increased by loadNextPage, but
     * never sent with a request.
     */
    int pageNumber = 0;

    public void refresh() {
        pageNumber = 0;
        // Refresh and reload send the same request, so only codes 0 and 1 tell their results
        // apart.
        requestPage(REQUEST_CODE_RECORD_REFRESH, "", "", DEFAULT_PAGE_SIZE);
    }

    public void loadNextPage(String afterId) {
        pageNumber++;
        // afterId serves as the cursor for the next page; the tag argument is always sent empty.
        requestPage(REQUEST_CODE_RECORD_MORE, afterId, "", DEFAULT_PAGE_SIZE);
    }

    public void reload() {
        pageNumber = 0;
        requestPage(REQUEST_CODE_RECORD_BY_TYPE, "", "", DEFAULT_PAGE_SIZE);
    }

    private void requestPage(int requestCode, String afterId, String tag, int pageSize) {
        subscribeRequest(getService(ApiService.class).getWalletLog("RMB", afterId, tag, pageSize), new HttpSubscriber<Object>(getContext(), requestCode, this));
    }

}

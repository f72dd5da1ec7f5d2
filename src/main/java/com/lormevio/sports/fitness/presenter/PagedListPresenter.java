/*
 * Loads wallet log pages for the fixed "TB" kind through getWalletLog. Refresh, search and reload
 * results each report under their own request code.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 分页列表视图模型
 */
public class PagedListPresenter extends BaseViewModel {
    public static final int REQ_REFRESH = 0;
    public static final int REQ_LOAD_MORE = 1;
    public static final int REQ_SEARCH = 2;

    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int MAX_PAGE_SIZE = 10;
    int pageIndex = 0;

    public void refreshList() {
        pageIndex = 0;
        requestList(REQ_REFRESH, "", "", MAX_PAGE_SIZE);
    }

    /**
     * Sends queryString as the filter and reports under REQ_SEARCH. nextPage stays empty.
     */
    public void loadMoreList(String queryString) {
        pageIndex += 1;
        requestList(REQ_SEARCH, queryString, "", MAX_PAGE_SIZE);
    }

    // 可以对pageIndex重置
    public void reload() {
        pageIndex = 0;
        requestList(REQ_LOAD_MORE, "", "", DEFAULT_PAGE_SIZE);
    }

    /**
     * Each request passes "TB" as the first argument. DEFAULT_PAGE_SIZE and MAX_PAGE_SIZE are both
     * 10, so all three entry points ask for 10 rows.
     */
    private void requestList(int requestType, String queryString, String nextPage, int pageSize) {
        subscribeRequest(getService(ApiService.class).getWalletLog("TB", queryString, nextPage, pageSize),
                new HttpSubscriber(getContext(), requestType, this));

    }
}

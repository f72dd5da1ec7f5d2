/*
 * Runs a paged food search that remembers the last non-empty keyword and the page index between
 * calls. search, searchFirstPage and refresh reset to page zero, and loadMore advances one page.
 * All of them funnel into loadPage with DEFAULT_PAGE_SIZE and a TYPE_ constant.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class PagedSearchPresenter extends BaseViewModel {
    public static final int TYPE_LOAD_MORE = 0x02;
    public static final int TYPE_FIRST = 0x00;
    public static final int TYPE_REFRESH = 0x01;
    public static final int PAGE_SIZE = 10;
    public static final int DEFAULT_PAGE_SIZE = 10;
    int pageIndex = 0;
    /**
     * Starts empty. A null or empty word leaves the stored keyword unchanged, so loadMore(null)
     * repeats the previous query on the next page.
     */
    String keyword = "";


    public void search(String word) {
        if (!TextUtils.isEmpty(word)) keyword = word;
        searchFirstPage(keyword);
    }

    /**
     * Changes no state: calling it directly does not update pageIndex or keyword.
     */
    public void loadPage(int type, int pageIndex, int pageSize, String key) {
        subscribeWithRetry(getService(ApiService.class).searchFoods(pageIndex, pageSize, key),
                new HttpSubscriber(getContext(), type, this));
    }

    public void searchFirstPage(String word) {
        if (!TextUtils.isEmpty(word)) keyword = word;
        pageIndex = 0;
        loadPage(TYPE_FIRST, pageIndex, DEFAULT_PAGE_SIZE, keyword);
    }

    public void loadMore(String word) {
        if (!TextUtils.isEmpty(word)) keyword = word;
        pageIndex++;
        loadPage(TYPE_LOAD_MORE, pageIndex, DEFAULT_PAGE_SIZE, keyword);
    }

    public void refresh(String word) {
        if (!TextUtils.isEmpty(word)) keyword = word;
        pageIndex = 0;
        loadPage(TYPE_REFRESH, pageIndex, DEFAULT_PAGE_SIZE, keyword);
    }

    public String getKeyword() {
        return keyword;
    }



}

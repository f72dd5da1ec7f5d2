package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public abstract class ISearchResponse<T> {

    /**
     * Boxed so that a missing key stays null, which getNextPage treats as having no next page.
     */
    @Expose
    private Integer currentPage;

    @Expose
    private Integer page;

    @Expose
    protected List<T> items;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPage() {
        return page;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Pages count from 0 and page is the number of pages: the page after the current one, or -1
     * when the current page is the last one or nothing has been loaded.
     */
    public static int getNextPage(ISearchResponse response) {
        if (response == null || response.getCurrentPage() == null || response.getPage() == null) {
            return -1;
        }
        // With currentPage 0 and page 3, next is 1. With currentPage 2 and page 3, next is 3,
        // which is not below 3, so the result is -1.
        int next = response.getCurrentPage() + 1;
        return next < response.getPage() ? next : -1;
    }
}

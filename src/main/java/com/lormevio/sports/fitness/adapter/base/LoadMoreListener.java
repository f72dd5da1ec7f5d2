/*
 * Adapter callbacks to fetch the next page, retry a failed load, or signal no more data.
 */
package com.lormevio.sports.fitness.adapter.base;

public interface LoadMoreListener {

    void onLoadMore();

    void onReload();

    void onNoMoreLoaded();
}

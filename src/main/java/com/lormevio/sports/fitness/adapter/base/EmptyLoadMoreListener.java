/*
 * No-op LoadMoreListener, for callers that want to ignore every paging and reload callback.
 */
package com.lormevio.sports.fitness.adapter.base;

public class EmptyLoadMoreListener implements LoadMoreListener {

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onNoMoreLoaded() {

    }
}

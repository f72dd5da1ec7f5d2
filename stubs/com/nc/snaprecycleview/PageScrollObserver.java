// Replacement (named by role) for the page-scroll observer of the snaprecycleview library
// (com.nc.snaprecycleview, not served here): watches a horizontally paged RecyclerView whose
// pages are `pageColumn` columns wide (the RecyclerView's width) and reports the page and column
// at its left edge while it scrolls and the page it rests on when it stops.
package com.nc.snaprecycleview;

import android.support.v7.widget.RecyclerView;

public class PageScrollObserver extends RecyclerView.OnScrollListener {
    private int pageColumn = 1;
    private OnPageChangeListener listener;

    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (listener == null) {
            return;
        }
        int[] position = position(recyclerView);
        listener.onPageScrolled(position[0], position[1], newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onPageSnapped(position[0]);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            int[] position = position(recyclerView);
            listener.onPageScrolled(position[0], position[1], recyclerView.getScrollState());
        }
    }

    private int[] position(RecyclerView recyclerView) {
        int pageWidth = recyclerView.getWidth();
        if (pageWidth <= 0) {
            return new int[]{0, 0};
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        float columnWidth = pageWidth / (float) pageColumn;
        int column = Math.round(offset / columnWidth);
        return new int[]{column / pageColumn, column};
    }
}

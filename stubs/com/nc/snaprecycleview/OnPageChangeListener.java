// Replacement (named by role) for the listener of the snaprecycleview library
// (com.nc.snaprecycleview, not served here): told by PageScrollObserver where a paged grid is.
package com.nc.snaprecycleview;

public interface OnPageChangeListener {
    /** The grid came to rest on this page. */
    void onPageSnapped(int page);

    /** The grid moved: the page and column at its left edge and the RecyclerView scroll state. */
    void onPageScrolled(int currentPage, int currentColumn, int scrollState);
}

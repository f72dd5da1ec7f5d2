/*
 * Adapts a RecyclerView for the package's transformers: it forwards each onScrolled call with the
 * wrapper in place of the list, and exposes the list's height and laid-out children.
 */
package com.lormevio.sports.fitness.widget.pager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives a page transformer what it needs from a RecyclerView: its scroll callbacks, its height and
 * its visible children.
 */
public class RecyclerViewWrapper {

    public interface ScrollCallback {
        void onScrolled(RecyclerViewWrapper wrapper);
    }

    private final RecyclerView recyclerView;

    public RecyclerViewWrapper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Each call adds another listener and none is ever removed, so a callback set twice runs twice
     * per scroll. It also fires on horizontal scrolls.
     */
    void setScrollCallback(final ScrollCallback callback) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                callback.onScrolled(RecyclerViewWrapper.this);
            }
        });
    }

    int getHeight() {
        return recyclerView.getHeight();
    }

    int getChildCount() {
        return recyclerView.getChildCount();
    }

    View getChildAt(int index) {
        return recyclerView.getChildAt(index);
    }
}

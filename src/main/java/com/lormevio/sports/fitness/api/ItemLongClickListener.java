package com.lormevio.sports.fitness.api;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Long-click hook for RecyclerView items; returning true marks the event as consumed by the
 * listener.
 */
@SuppressWarnings({"unused"})
public interface ItemLongClickListener {
    /**
     *
     * @param adapter
     * @param view
     * @param position
     * @return whether take over event
     */
    boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
}

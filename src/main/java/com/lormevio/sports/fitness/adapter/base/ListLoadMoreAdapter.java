/*
 * Holds the data items of a LoadMoreAdapter in a list and turns each page handed in into paging
 * state. setData replaces the list and addData appends to it. Both compare the page's size with
 * pageSize to either re-arm loading or enter a no-more state, then notify so the load-more row
 * rebinds.
 */
package com.lormevio.sports.fitness.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ListLoadMoreAdapter<T, V extends RecyclerView.ViewHolder> extends LoadMoreAdapter {
    protected List<T> items;

    public ListLoadMoreAdapter(Context context, boolean enabledkekeke) {
        super(context);
        this.loadMoreEnabled = enabledkekeke;
    }

    /**
     * A null list still clears items but leaves loadState and dataState untouched. Example with
     * pageSize 10: 7 items give NoMore (or NotShowNoMore) and 10 items re-arm Loading. An empty
     * list also sets Empty when showEmptyView is on.
     */
    public void setData(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (list != null) {
            items.addAll(list);
            if (list.size() < pageSize) {
                loadingTriggered = false;
                loadState = showNoMoreView ? LoadState.NoMore : LoadState.NotShowNoMore;
            } else {
                loadingTriggered = false;
                loadState = LoadState.Loading;
            }

            if (list.size() == 0 && showEmptyView) {
                dataState = DataState.Empty;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A full page re-arms Loading and a short page ends paging. An empty or null page is read as
     * the end of the data, so only the state changes and the load-more row is refreshed.
     */
    public void addData(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            if (list.size() < pageSize) {
                loadingTriggered = false;
                loadState = showNoMoreView ? LoadState.NoMore : LoadState.NotShowNoMore;
            } else {
                loadingTriggered = false;
                loadState = LoadState.Loading;
            }
            notifyItemRangeInserted(items.size() - list.size(), list.size());
            notifyItemChanged(getLoadMorePosition());
        } else {
            loadingTriggered = false;
            loadState = showNoMoreView ? LoadState.NoMore : LoadState.NotShowNoMore;
            notifyItemChanged(getLoadMorePosition());
        }
    }

    /**
     * Removes the first element equal to container by equals, and does nothing if it is absent.
     */
    public void removeItem(T container) {
        if (items != null) {
            int position = items.indexOf(container);
            if (position != -1) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    protected boolean hasData() {
        return items != null && !items.isEmpty();
    }

    @Override
    public int getDataCount() {
        return hasData() ? items.size() : 0;
    }

    @Override
    public abstract V createContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);
}

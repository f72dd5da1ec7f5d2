/*
 * Asks the adapter to try loading more once scrolling settles with the last row in view. When the
 * list goes idle, it reads the last visible position from the layout manager. If that is the final
 * adapter position and the adapter isn't in a no-more state, it calls tryLoadMore, which decides
 * whether to show the spinner and fire onLoadMore.
 */
package com.lormevio.sports.fitness.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.pelrorex.tryfits.common.utils.Logger;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

    private LoadMoreAdapter adapter;

    public LoadMoreScrollListener(LoadMoreAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Stays 0 for other layout managers, so the bottom check then passes only for a
            // single-row list.
            int lastVisibleItemPos = 0;
            if (manager instanceof LinearLayoutManager) {
                lastVisibleItemPos = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            } else if (manager instanceof GridLayoutManager) {
                lastVisibleItemPos = ((GridLayoutManager) manager).findLastVisibleItemPosition();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one last visible position per span; the highest one is
                // used.
                lastVisibleItemPos = findMaxPosition(((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null));
            }

            //判断是否滚动到底部并且还可以加载更多
            if (lastVisibleItemPos == manager.getItemCount()-1 && recyclerView.getAdapter()!=null && !adapter.isNoMoreState()) {
                Logger.info("IBaseOnScrollListener", "检查是否可以加载跟多 ");
                adapter.tryLoadMore();
            }
        }
    }

    /**
     * Expects at least one element, since index 0 seeds the maximum.
     */
    private int findMaxPosition(int[] lastVisibleItemPositions) {
        int max = lastVisibleItemPositions[0];
        for (int value : lastVisibleItemPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}

// Replacement (named by role) for the paging SnapHelper of the snaprecycleview library
// (com.nc.snaprecycleview, not served here): makes a horizontal grid RecyclerView stop on whole
// pages of `pageColumn` columns, a fling moving one page forward or back. With paging turned off
// it leaves the grid where the user lets go.
package com.nc.snaprecycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;

public class GridPagerSnapHelper extends SnapHelper {
    private final int gravity;
    private int pageColumn = 1;
    private boolean pagingEnabled = true;

    public GridPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    private int rows(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    private int pageSize(RecyclerView.LayoutManager layoutManager) {
        return rows(layoutManager) * pageColumn;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (!layoutManager.canScrollHorizontally()) {
            return distance;
        }
        int position = layoutManager.getPosition(targetView);
        int columnInPage = (position / rows(layoutManager)) % pageColumn;
        int columnWidth = layoutManager.getDecoratedMeasuredWidth(targetView);
        int pageStart = layoutManager.getDecoratedLeft(targetView) - columnInPage * columnWidth;
        int pageWidth = columnWidth * pageColumn;
        int space = layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
        int wantedStart = layoutManager.getPaddingLeft();
        if (gravity == Gravity.CENTER) {
            wantedStart += (space - pageWidth) / 2;
        } else if (gravity == Gravity.END || gravity == Gravity.RIGHT) {
            wantedStart += space - pageWidth;
        }
        distance[0] = pageStart - wantedStart;
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!pagingEnabled || !layoutManager.canScrollHorizontally()) {
            return null;
        }
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || layoutManager.getPosition(child) % pageSize(layoutManager) != 0) {
                continue;
            }
            int distance = Math.abs(calculateDistanceToFinalSnap(layoutManager, child)[0]);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!pagingEnabled || !layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int pageSize = pageSize(layoutManager);
        int firstPosition = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                firstPosition = Math.min(firstPosition, layoutManager.getPosition(child));
            }
        }
        int page = firstPosition / pageSize;
        if (velocityX > 0) {
            page++;
        }
        int lastPage = (layoutManager.getItemCount() - 1) / pageSize;
        return Math.max(0, Math.min(page, lastPage)) * pageSize;
    }
}

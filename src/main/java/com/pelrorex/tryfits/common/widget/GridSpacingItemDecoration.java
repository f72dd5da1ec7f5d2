/*
 * Sets each grid cell's offsets so that columns are split by horizontalSpacing and rows by
 * verticalSpacing, with no gap on the outer left, right or top edges. Column and row come from the
 * GridLayoutManager's span lookup; with any other layout manager each item counts as its own row
 * in one column.
 */
package com.pelrorex.tryfits.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps for a GridLayoutManager: horizontalSpacing between columns (none at the outer edges,
 * every cell equally wide) and verticalSpacing between rows.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets set here.
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            spanCount = grid.getSpanCount();
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            row = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        // With spacing 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // column 2 gets 20 and 0; each cell loses 20px and every gap between two cells adds up to
        // 30.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        outRect.top = row > 0 ? verticalSpacing : 0;
    }
}

/*
 * Counts pages from the adapter size and the number of items per page, and finds the current page
 * by dividing the list's horizontal scroll offset by its width. It then draws a centred row of
 * dots. It listens for scrolls to redraw, and for adapter inserts, removals and full changes to
 * remeasure; setRecyclerView moves these listeners off any previous list and adapter.
 */
package com.lormevio.sports.fitness.widget.snap.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page dots under a horizontally paged RecyclerView: one dot per page (spanCount rows x pageColumn
 * columns per page for a grid), the dot of the page at the current scroll offset highlighted.
 */
public class CircleRecyclerPageIndicator extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private RecyclerView recyclerView;
    /**
     * The adapter the observer is registered on, kept so it can be unregistered even if the list's
     * adapter has changed since.
     */
    private RecyclerView.Adapter observedAdapter;
    private int pageColumn = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            invalidate();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public CircleRecyclerPageIndicator(Context context) {
        this(context, null);
    }

    public CircleRecyclerPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Centre-to-centre spacing of three radii, which leaves one radius of empty space between
        // neighbouring dots.
        gap = radius * 3;
        normalPaint.setColor(Color.parseColor("#DDDDDD"));
        selectedPaint.setColor(Color.parseColor("#FFC000"));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        // Only the adapter present at this call is observed. An adapter set on the list later is
        // still counted when drawing, but its data changes do not trigger a remeasure here.
        observedAdapter = recyclerView.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerAdapterDataObserver(dataObserver);
        }
        invalidate();
    }

    public void setPageColumn(int pageColumn) {
        // Values below 1 become 1, so pageColumn never makes the divisor in getPageCount zero.
        this.pageColumn = Math.max(1, pageColumn);
        invalidate();
    }

    private int getItemsPerPage() {
        int rows = 1;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            rows = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        // For a grid the span count gives the rows; any other layout counts as one row. A grid of
        // 2 spans with pageColumn 4 holds 8 items per page.
        return rows * pageColumn;
    }

    private int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int count = recyclerView.getAdapter().getItemCount();
        int perPage = getItemsPerPage();
        // Ceiling division: 25 items at 8 per page give (25 + 7) / 8 = 4 pages, and an empty
        // adapter gives 0.
        return (count + perPage - 1) / perPage;
    }

    private int getCurrentPage(int pageCount) {
        int width = recyclerView.getWidth();
        if (width <= 0 || pageCount == 0) {
            return 0;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        // Treats each page as one list width: an offset of 1500 on a 1080px list rounds 1.39 to
        // page 1. The result is clamped to the valid page range.
        return Math.max(0, Math.min(pageCount - 1, Math.round((float) offset / width)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages = getPageCount();
        // No dots are drawn for a single page or for none.
        if (pages <= 1) {
            return;
        }
        int current = getCurrentPage(pages);
        // Width from the first dot's left edge to the last dot's right edge. With radius 6 and 4
        // pages it is 48 + 3 × 6 = 66px, so the first centre sits at (width − 66) / 2 + 6.
        float total = pages * radius * 2 + (pages - 1) * (gap - radius * 2);
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += gap;
        }
    }
}

package com.pelrorex.tryfits.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness after each item of a list, with optional margins at both
 * ends of the line. The line runs across the list's scrolling direction as its
 * LinearLayoutManager reports it; the orientation given here is used only for other layout
 * managers (1 = vertical list, horizontal lines; 0 = horizontal list, vertical lines).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int dividerSize;
    /**
     * Read only when the layout manager is not a LinearLayoutManager; GridLayoutManager extends
     * LinearLayoutManager, so grids use their own orientation.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    private int marginLeft;
    private int marginRight;
    private boolean showLastDivider;
    private boolean showHeaderDivider;

    public DividerItemDecoration(int color, int dividerSize) {
        this(newPaint(color), LinearLayoutManager.VERTICAL, dividerSize);
    }

    public DividerItemDecoration(Paint paint, int orientation, int dividerSize) {
        this(paint, orientation, dividerSize, 0, 0);
    }

    public DividerItemDecoration(Paint paint, int orientation, int dividerSize, int marginLeft, int marginRight) {
        this.paint = paint;
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        // Both flags start true, so every item gets a line until a hide method is called.
        init();
    }

    private static Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Default options: a line after every item, the last one and the first one included.
     */
    public void init() {
        showLastDivider = true;
        showHeaderDivider = true;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Margin before the line (left for horizontal lines, top for vertical ones), in pixels.
     */
    public DividerItemDecoration setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    /**
     * Ends a setMarginLeft chain; the margins are used from the next layout on.
     */
    public void apply() {
    }

    /**
     * The last adapter item gets no line. With no adapter attached, every item keeps its line.
     */
    public void hideLastDivider() {
        showLastDivider = false;
    }

    /**
     * No line after the first item, which is the list's header.
     */
    public void hideHeaderDivider() {
        showHeaderDivider = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is NO_POSITION while an item is being removed, and hasDivider reserves no space
        // then.
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVerticalList(parent)) {
            // Always dividerSize pixels: below the item in a vertical list, to its right in a
            // horizontal one. This is where onDraw paints.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVerticalList(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Same rule as getItemOffsets, so a line is painted only where space was reserved.
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int left = parent.getPaddingLeft() + marginLeft;
                int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
                // The translation is added so the line follows its item during item animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + dividerSize, paint);
            } else {
                // For vertical lines, marginLeft and marginRight act as the top and bottom
                // margins.
                int top = parent.getPaddingTop() + marginLeft;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - marginRight;
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, top, left + dividerSize, bottom, paint);
            }
        }
    }

    private boolean isVerticalList(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return orientation == LinearLayoutManager.VERTICAL;
    }

    /**
     * An item has no line in three cases: NO_POSITION, a hidden header line, or a hidden last
     * line. Five items with hideLastDivider get lines after positions 0 to 3.
     */
    private boolean hasDivider(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (position == 0 && !showHeaderDivider) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return showLastDivider || adapter == null || position < adapter.getItemCount() - 1;
    }
}

/*
 * Fills a vertical LinearLayout inside the ScrollView with fixed-height TextView rows, with offset
 * blank rows at each end, and measures itself to exactly 2 × offset + 1 rows. Scrolling to index ×
 * itemHeight therefore puts that item in the middle row. onScrollChanged recolours the nearest row
 * as the content moves. After a touch ends, scrollChecker polls every 50 ms until scrollY stops
 * changing; then snapToNearest aligns to a row and calls the listener. selectedIndex, shared by
 * these steps, indexes items, not container children.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings on a ScrollView: the selected item sits in the middle with offset
 * items visible above and below it. When scrolling settles, the wheel snaps to the nearest item and
 * reports its index in the item list.
 */
public class WheelView extends ScrollView {

    /**
     * In the call shown, isSelected is always true.
     */
    public interface WheelScrollListener {
        void onWheelScrolled(boolean isSelected, int selectedItem, String item);
    }

    /**
     * Polling interval in milliseconds for detecting that scrolling has stopped.
     */
    private static final int CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    /**
     * Number of blank rows at each end, which is also how many rows show above and below the
     * middle one.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private int normalColor = Color.parseColor("#BBBBBB");
    private int selectedColor = Color.parseColor("#333333");
    private Typeface typeface;
    private WheelScrollListener listener;
    /**
     * Scroll position from the previous poll; -1 until the first touch ends.
     */
    private int lastScrollY = -1;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            // A fling keeps scrolling after the finger lifts, so the check reposts itself until
            // two reads 50 ms apart match.
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            snapToNearest();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // The 44 dp row height is fixed and is used for measuring, index rounding and scrolling.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clamps the old selection into the new range; an empty list gives max(0, min(x, -1)) = 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        rebuild();
    }

    public void setOffset(int offset) {
        // A negative offset becomes 0.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setColors(@ColorInt int normal, @ColorInt int selected) {
        this.normalColor = normal;
        this.selectedColor = selected;
        refreshColors();
    }

    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
        // Only existing rows are updated here; createItem applies the stored typeface to rows
        // built later.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setOnWheelListener(WheelScrollListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        container.removeAllViews();
        // With no items the container stays empty and no scroll is posted.
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        for (String item : items) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        refreshColors();
        // Posted so the scroll runs after layout; the ScrollView limits scrolling to its child's
        // size, which is not laid out yet.
        post(new Runnable() {
            @Override
            public void run() {
                // The blank rows shift item i to child i + offset, so scrolling to i rows puts it
                // in the middle; for example, offset 1 and index 3 scroll 132 dp, and child 4
                // (item 3) is centred.
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(text);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return view;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView view = (TextView) container.getChildAt(i);
            // Child i holds item i - offset; blank rows map below 0 or past the end and so never
            // match.
            view.setTextColor(i - offset == selectedIndex ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passed in is ignored; for example, offset 1 gives 3 rows, or 132 dp,
        // exactly.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row; for example, a scroll of 1.6 rows gives index 2. The range
        // check keeps the selection on a real item.
        int index = Math.round(t / (float) itemHeight);
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling restarts only when a touch ends; removing the pending callback first keeps a
        // single poller running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, CHECK_DELAY);
        }
        // Returns the ScrollView's own result, so normal dragging and flinging still work.
        return super.onTouchEvent(ev);
    }

    private void snapToNearest() {
        if (items.isEmpty()) {
            return;
        }
        // Clamps the rounded index into the item range. The listener fires on every settle, even
        // when the index is unchanged.
        int index = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight)));
        selectedIndex = index;
        refreshColors();
        smoothScrollTo(0, index * itemHeight);
        if (listener != null) {
            listener.onWheelScrolled(true, index, items.get(index));
        }
    }
}

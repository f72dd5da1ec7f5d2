/*
 * Wraps ScrollView so a surrounding drag container learns each scroll delta and when the content
 * reaches or leaves the top, and can switch scrolling off. Both touch methods pass to ScrollView
 * only while the listener's isScrollEnabled returns true, or while no listener is set. Otherwise
 * they return false, so the events go back to the parent.
 */
package com.lormevio.sports.fitness.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView inside a draggable sheet: reports its scrolling and whether it is at the top, and
 * scrolls only while the listener allows it (the at-top state is still reported then).
 */
public class DraggableScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrolled(int dy);

        boolean isScrollEnabled();

        void onScrollToTopChanged(boolean isScrollToTop);
    }

    private OnScrollListener onScrollListener;
    /**
     * Last reported at-top state. It starts true, so onScrollChanged reports only real changes.
     */
    private boolean scrollToTop = true;

    public DraggableScrollView(Context context) {
        super(context);
    }

    public DraggableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
        if (listener != null) {
            // Reports the current state at once, so a new listener does not have to wait for the
            // next scroll.
            listener.onScrollToTopChanged(scrollToTop);
        }
    }

    private boolean isScrollEnabled() {
        return onScrollListener == null || onScrollListener.isScrollEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScrollEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollEnabled() && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        // The delta is the change in scrollY, so a positive dy means the content scrolled towards
        // its bottom.
        onScrollListener.onScrolled(t - oldt);
        boolean atTop = t <= 0;
        if (atTop != scrollToTop) {
            scrollToTop = atTop;
            onScrollListener.onScrollToTopChanged(atTop);
        }
    }
}

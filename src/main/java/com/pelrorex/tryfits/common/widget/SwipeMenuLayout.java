/*
 * A row that scrolls horizontally: child 0 is laid out at the row's full width, the later visible
 * children sit side by side past its right edge, and scrollX, kept within 0..menuWidth, brings
 * them into view. onInterceptTouchEvent claims a horizontal drag, onTouchEvent moves the scroll
 * while dragging and, on release, settles open or closed through the Scroller, which computeScroll
 * advances frame by frame. Every scrollTo runs updateStatus, which sets the opened flag, notifies
 * the listener and keeps the static weak reference to the one open row, closing the row that was
 * open before.
 */
package com.pelrorex.tryfits.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * Row that swipes left to reveal menu buttons: the first child is the content and fills the row,
 * the other children are the buttons laid out to its right. Only one row in the app is open at a
 * time; a tap on the content of an open row closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    public interface SwipeStatusListener {
        void onMenuClosed();

        void onMenuOpened();
    }

    /**
     * Static, so it is shared by every instance in the process; the weak reference lets a row that
     * was dropped without being detached still be collected.
     */
    private static WeakReference<SwipeMenuLayout> openedLayout;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private SwipeStatusListener swipeStatusListener;
    /**
     * Sum of the measured widths of the visible menu children, recomputed in each onMeasure; it is
     * the largest scrollX allowed.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Becomes true when scrollX reaches menuWidth and false when it is back at 0; positions in
     * between leave it as it was.
     */
    private boolean opened;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeStatusListener(SwipeStatusListener listener) {
        this.swipeStatusListener = listener;
    }

    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void openMenu() {
        smoothScrollTo(menuWidth);
    }

    private void smoothScrollTo(int x) {
        // Stops any running animation first, so the new one starts from the current scrollX.
        scroller.forceFinished(true);
        // Animates over 250 ms by the remaining distance; at scrollX 40, opening a 200px menu
        // scrolls by 160.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each frame moves to the Scroller's current x and asks for another
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // All scrolling passes this clamp, so the row never moves right of closed or past its last
        // button, and y stays 0.
        super.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        updateStatus();
    }

    private void updateStatus() {
        int x = getScrollX();
        // The menuWidth > 0 check keeps a row with no visible buttons, where scrollX 0 equals
        // menuWidth 0, from counting as opened.
        if (!opened && menuWidth > 0 && x == menuWidth) {
            opened = true;
            SwipeMenuLayout other = openedLayout == null ? null : openedLayout.get();
            if (other != null && other != this) {
                // Opening this row closes any other open row, so at most one is open.
                other.closeMenu();
            }
            openedLayout = new WeakReference<>(this);
            if (swipeStatusListener != null) {
                swipeStatusListener.onMenuOpened();
            }
        } else if (opened && x == 0) {
            opened = false;
            // The shared reference is cleared only if it still points here, so closing an older
            // row keeps a newer open one recorded.
            if (openedLayout != null && openedLayout.get() == this) {
                openedLayout = null;
            }
            if (swipeStatusListener != null) {
                swipeStatusListener.onMenuClosed();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        View content = getChildAt(0);
        // The content is measured with the parent's specs and its margins; its height then fixes
        // the height of every button.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int height = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            // A button with a positive layout width gets exactly that width; MATCH_PARENT and
            // WRAP_CONTENT, which are negative constants, let it measure itself without a limit.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        // The height comes from the content alone, whatever heightMeasureSpec asks for.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int width = r - l;
        View content = getChildAt(0);
        // The content spans the whole row, so the buttons begin outside the visible area at x =
        // width.
        content.layout(0, 0, width, content.getMeasuredHeight());
        int left = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // With a 1080px row and buttons 200 and 150 wide, they sit at 1080..1280 and
            // 1280..1430, and menuWidth is 350.
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
        // If the buttons shrank or were hidden, the scroll is pulled back into the new range;
        // scrollTo also updates the open state.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                // Any new touch on a row closes a different row that is open.
                SwipeMenuLayout other = openedLayout == null ? null : openedLayout.get();
                if (other != null && other != this) {
                    other.closeMenu();
                }
                // a tap on the content of an open row only closes it
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The move must pass the touch slop and be more horizontal than vertical, so
                // vertical scrolls stay with the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Once the row claims the gesture, the parent list may no longer take it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily for each gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                // Returning true on down keeps the rest of the gesture coming here even when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scroller.forceFinished(true);
                    // Moves by the finger's travel since the last event: a finger 30px further
                    // left raises scrollX by 30; the int cast drops fractions.
                    scrollTo((int) (getScrollX() + lastX - event.getX()), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second; a negative x velocity means the finger
                // moved left.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release without a drag, including the intercepted tap on an open row's
                // content, closes the row.
                if (!dragging) {
                    closeMenu();
                } else if (velocity < -minFlingVelocity) {
                    openMenu();
                } else if (velocity > minFlingVelocity) {
                    closeMenu();
                } else if (getScrollX() > menuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openedLayout != null && openedLayout.get() == this) {
            openedLayout = null;
        }
        scroller.forceFinished(true);
        // super.scrollTo skips the override, so there is no updateStatus and no listener call;
        // opened is reset by hand so a reattached row starts closed.
        super.scrollTo(0, 0);
        opened = false;
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // MarginLayoutParams are required because measureChildWithMargins casts the content's
        // params to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}

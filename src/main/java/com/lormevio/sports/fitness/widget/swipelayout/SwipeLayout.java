/*
 * Tracks the surface child's horizontal position in surfaceLeft, which runs from minus the bottom
 * child's measured width (fully open) to 0 (closed). Drags through ViewDragHelper and open/close
 * calls from code both change it. onLayout reapplies it after every layout pass and places the
 * bottom child to match the show mode. Every change goes through dispatchStatus, which turns moves
 * between Close, Middle and Open into listener calls. An open requested before the bottom child
 * has a width is held until a layout gives it one.
 */
package com.lormevio.sports.fitness.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lormevio.sports.fitness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that swipes left to reveal buttons: the surface child (R.id.swipe_surfaceview) slides over
 * the bottom child (R.id.swipe_right). In PullOut mode the buttons slide in with the surface; in
 * LayDown mode they lie still under it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Open, Close, Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private View surfaceView;
    private View bottomView;
    /**
     * Surface offset from its resting left edge: 0 when closed, −getDragDistance() when open.
     */
    private int surfaceLeft;
    private boolean swipeEnabled = true;
    /**
     * Status last reported to the listeners; only a change from it produces callbacks.
     */
    private Status lastStatus = Status.Close;
    // open was asked for before the buttons were measured; applied on the next layout
    private boolean openAfterLayout;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed, and only while swiping is enabled.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface between fully open and closed, so it cannot move right of its
                // rest position.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
                if (showMode == ShowMode.PullOut && bottomView != null) {
                    // In PullOut mode the buttons move by the same dx, so they stay attached to
                    // the surface's right edge.
                    bottomView.offsetLeftAndRight(dx);
                }
                dispatchStatus();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens on a leftward fling faster than the helper's minimum velocity, or, when
                // there is no rightward fling, once past half the range. With a 200px range,
                // releasing at −120 opens and at −80 closes.
                boolean open = xvel < -dragHelper.getMinVelocity()
                        || (xvel <= dragHelper.getMinVelocity() && surfaceLeft < -getDragDistance() / 2);
                if (open) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        surfaceView = findViewById(R.id.swipe_surfaceview);
        bottomView = findViewById(R.id.swipe_right);
        if (surfaceView != null) {
            // Brought to the front so it is drawn over the bottom child and covers the buttons
            // when closed.
            surfaceView.bringToFront();
        }
    }

    private View getSurfaceView() {
        if (surfaceView == null && getChildCount() > 0) {
            // Without the id, the last child is used as the surface.
            surfaceView = getChildAt(getChildCount() - 1);
        }
        return surfaceView;
    }

    private int getDragDistance() {
        if (bottomView == null && getChildCount() > 1) {
            // Without the id and with at least two children, the first child holds the buttons.
            // The range is its measured width, which is 0 before measurement.
            bottomView = getChildAt(0);
        }
        return bottomView == null ? 0 : bottomView.getMeasuredWidth();
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        // Disabling snaps the row shut without animation.
        if (!enabled) {
            close(false);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public Status getOpenStatus() {
        if (surfaceLeft == 0) {
            return Status.Close;
        }
        // Middle covers every position strictly between closed and fully open.
        return surfaceLeft == -getDragDistance() ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        if (getDragDistance() == 0) {
            // Before measurement the range is 0, so the open is put off until onLayout.
            openAfterLayout = true;
            return;
        }
        slideTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        // Cancels any deferred open so the next layout cannot reopen the row.
        openAfterLayout = false;
        slideTo(0, smooth);
    }

    private void slideTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Animates only after the view has been laid out. Otherwise the position is set directly
        // and applied in the layout this requests.
        if (smooth && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            surfaceLeft = left;
            requestLayout();
            dispatchStatus();
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        Status previous = lastStatus;
        lastStatus = status;
        // Iterates over a copy, so a listener may add listeners during its callback.
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            // Leaving Close fires onStartOpen first, so going straight from Close to Open fires
            // onStartOpen and then onOpen.
            if (previous == Status.Close && status != Status.Close) {
                listener.onStartOpen(this);
            }
            if (status == Status.Open) {
                listener.onOpen(this);
            } else if (status == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        int range = getDragDistance();
        if (openAfterLayout && range > 0) {
            openAfterLayout = false;
            surfaceLeft = -range;
        }
        // Clamps again because the range may have shrunk since surfaceLeft was set.
        surfaceLeft = Math.max(-range, Math.min(0, surfaceLeft));
        if (surface != null) {
            // FrameLayout has just placed the surface at its rest position, so it is shifted by
            // surfaceLeft; this keeps an open row open across layouts.
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft() + getPaddingLeft());
        }
        if (bottomView != null && bottomView != surface) {
            int width = right - left;
            // PullOut places the buttons just right of the surface's right edge: width 1080, range
            // 200 and surfaceLeft −200 give 880. LayDown fixes them at width − paddingRight −
            // range, under the surface.
            int bottomLeft = showMode == ShowMode.PullOut ? width - getPaddingRight() + surfaceLeft : width - getPaddingRight() - range;
            bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + range, bottomView.getBottom());
        }
        dispatchStatus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // Once a swipe is captured, the parent (for example a scrolling list) is kept from
            // taking the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes the gesture so the helper receives the move and up events that follow.
        return true;
    }
}

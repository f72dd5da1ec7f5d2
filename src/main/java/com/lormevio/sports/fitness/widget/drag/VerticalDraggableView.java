/*
 * Moves the first child with a ViewDragHelper, only vertically, between the top padding and the
 * view's bottom edge. canDrag gates both capture and touch handling; it combines the at-top flag
 * pushed in through setScrollToTop with the listener's canDrag. Position changes are reported as
 * offsets from the top padding. On release that offset chooses between onDismiss and a settle back
 * to the top, which computeScroll animates frame by frame.
 */
package com.lormevio.sports.fitness.widget.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sheet that can be dragged down to dismiss: its first child follows the finger downwards while
 * the inner scroll view is at the top and the listener allows dragging. Released past a third of
 * the height it reports onDismiss, otherwise it springs back.
 */
public class VerticalDraggableView extends FrameLayout {

    private static final float DISMISS_FRACTION = 1f / 3f;

    private final ViewDragHelper dragHelper;
    private DraggableListener draggableListener;
    private boolean scrollToTop = true;
    /**
     * Child top minus top padding at the last move; read on release to choose between dismiss and
     * settle.
     */
    private int dragOffset;

    public VerticalDraggableView(Context context) {
        this(context, null);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return canDrag() && child == getChildAt(0);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range lets the helper treat vertical motion as a drag.
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The child cannot move above its resting top, and can move down at most to the
                // container's height.
                return Math.max(getPaddingTop(), Math.min(getHeight(), top));
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Returning the current left cancels any horizontal movement.
                return child.getLeft();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (draggableListener != null) {
                    draggableListener.onDragStart();
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dragOffset = top - getPaddingTop();
                if (draggableListener != null) {
                    draggableListener.onDragOffset(dragOffset);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (draggableListener != null) {
                    draggableListener.onDragEnd();
                }
                // With a height of 900px, a release more than 300px down dismisses. The child is
                // left where it was dropped; this view does not move it further.
                if (dragOffset > getHeight() * DISMISS_FRACTION) {
                    if (draggableListener != null) {
                        draggableListener.onDismiss();
                    }
                } else if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), getPaddingTop())) {
                    ViewCompat.postInvalidateOnAnimation(VerticalDraggableView.this);
                }
            }
        });
    }

    public void setDraggableListener(DraggableListener listener) {
        this.draggableListener = listener;
    }

    /**
     * Whether the inner scroll view is at its top; dragging down starts only then.
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    private boolean canDrag() {
        return scrollToTop && getChildCount() > 0 && (draggableListener == null || draggableListener.canDrag());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            // Resets any half-started drag, so a gesture that began while dragging was allowed
            // does not continue once it is refused.
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event while dragging is allowed, so the helper sees the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}

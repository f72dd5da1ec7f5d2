/*
 * Tracks one horizontal drag on a pill-shaped track and reports the outcome to OnUnLockListener on
 * release. onTouchEvent moves thumbOffset, clamped to maxOffset, and onDraw paints the track,
 * label and thumb at that offset. A release short of nine tenths of the travel calls springBack,
 * which animates the offset to zero. A release past that point leaves the thumb where it is until
 * reset.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock track: the thumb follows the finger along the track. On release the listener
 * learns whether the thumb reached the end; if not, the thumb springs back.
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void onUnLock(boolean isUnlock);
    }

    private static final float UNLOCK_FRACTION = 0.9f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Distance of the thumb's left edge from the track's left edge, from 0 to maxOffset.
     */
    private float thumbOffset;
    /**
     * Finger x minus thumb offset at touch down, so the thumb keeps the grabbed point under the
     * finger.
     */
    private float downX;
    private boolean dragging;
    private OnUnLockListener listener;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        thumbPaint.setColor(Color.parseColor("#FFC000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        this.listener = listener;
    }

    public void reset() {
        thumbOffset = 0;
        dragging = false;
        invalidate();
    }

    private float maxOffset() {
        // The thumb is as wide as the view is tall, so it can travel the width minus the height. A
        // view taller than it is wide gives 0 and can never unlock.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float baseline = radius - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("滑动解锁", getWidth() / 2f, baseline, textPaint);
        // The thumb is drawn at 0.9 of the half height so a margin of track shows around it.
        canvas.drawCircle(radius + thumbOffset, radius, radius * 0.9f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch at or left of the thumb's right edge starts a drag; returning false
                // otherwise declines the rest of the gesture.
                dragging = event.getX() <= getHeight() + thumbOffset;
                downX = event.getX() - thumbOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: a down at x 40 with offset 0 sets downX to 40; a move to x 140
                    // gives offset 100, clamped to 0..maxOffset.
                    thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Example: a 300×60 view has maxOffset 240, so the thumb must reach 216. For
                // anything less the listener hears false and the thumb springs back.
                boolean unlocked = maxOffset() > 0 && thumbOffset >= maxOffset() * UNLOCK_FRACTION;
                if (!unlocked) {
                    springBack();
                }
                if (listener != null) {
                    listener.onUnLock(unlocked);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void springBack() {
        // Starts from the current offset, so the 200 ms return begins wherever the finger let go.
        ValueAnimator animator = ValueAnimator.ofFloat(thumbOffset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}

/*
 * Turns a press into a timed ring fill and reports completion through OnRoundListener.
 * onTouchEvent starts a fresh ValueAnimator on down and cancels it on up or cancel. The animator
 * writes sweep, and onDraw paints the red disc with its label and, while sweep is above zero, an
 * arc of that many degrees. Only an animator that runs its full 1500 ms reaches the listener.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.animation.LinearInterpolator;

/**
 * Hold-to-end button: while it is pressed a ring fills around it; when the ring is full the
 * listener fires. Releasing early empties the ring.
 */
public class RoundView extends View {

    public interface OnRoundListener {
        void onRoundEnd();
    }

    /**
     * A linear fill of 360 degrees over this time gains 0.24 degrees per millisecond; a release
     * after 750 ms leaves the ring half full before it is cleared.
     */
    private static final long FILL_DURATION = 1500;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float ringWidth;
    private float sweep;
    /**
     * Held only while a fill may run; cancelAnimator drops it so a new press always starts from
     * zero.
     */
    private ValueAnimator animator;
    private OnRoundListener listener;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        circlePaint.setColor(Color.parseColor("#E64340"));
        ringPaint.setColor(Color.parseColor("#E64340"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setListener(OnRoundListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc stops two ring widths inside the edge, and the ring stroke is centred half a
        // width in. For a 100 px view with an 8 px ring, the disc radius is 34 and the ring covers
        // radius 42 to 50, leaving an 8 px gap.
        float radius = size / 2f - ringWidth * 2;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is vertically centred on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("结束", cx, baseline, textPaint);
        if (sweep > 0) {
            float ringRadius = size / 2f - ringWidth / 2f;
            rect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            // The arc starts at -90 degrees, the top, and grows clockwise.
            canvas.drawArc(rect, -90, sweep, false, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps receiving the gesture up to its release.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startFilling();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelFilling();
                return true;
            default:
                return true;
        }
    }

    private void startFilling() {
        // A second down before release replaces the running fill instead of running two animators.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(FILL_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() on a ValueAnimator also calls onAnimationEnd, so this flag is what keeps an
            // early release from firing the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Clearing sweep before notifying makes the ring disappear on completion even
                    // if the finger stays down.
                    sweep = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onRoundEnd();
                    }
                }
            }
        });
        animator.start();
    }

    private void cancelFilling() {
        cancelAnimator();
        sweep = 0;
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}

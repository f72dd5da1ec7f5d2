/*
 * Maps a float scroll offset in pixels onto a whole amount from 0 to 2000, one tick spacing per
 * unit, so offset = (value − MIN_VALUE) × tickSpacing. Touch moves pass through setOffset with
 * notification. A release either flings the OverScroller or snaps, and computeScroll feeds each
 * scroller position back through setOffset until the offset rests on a tick. onDraw reads only
 * offset and value, and draws just the ticks within half a view width of the centre.
 * setValueWithoutAnimator writes both fields directly, so changes made from code bypass the
 * listener.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Horizontal ruler for picking a food amount: one tick per unit, a long tick with its number every
 * ten; the value under the centre mark is the amount. It scrolls and flings and settles on a whole
 * value; each change made by the user is reported to the listener.
 */
public class FoodNumberSelectViewV2 extends View {

    public interface ValueListener {
        void onValueChanged(int value);
    }

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 2000;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    /**
     * Pixels per unit, fixed at construction. On a 2.0-density screen this is 16px, so value 150
     * sits at offset 2400.
     */
    private final float tickSpacing;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Scroll position in pixels measured from value MIN_VALUE, kept between 0 and maxOffset() by
     * setOffset; value is this offset rounded to a tick index.
     */
    private float offset;
    private float lastX;
    private int value;
    private String unit = "";
    private ValueListener listener;

    public FoodNumberSelectViewV2(Context context) {
        this(context, null);
    }

    public FoodNumberSelectViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodNumberSelectViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        tickSpacing = dp(8);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        tickPaint.setColor(Color.parseColor("#CCCCCC"));
        tickPaint.setStrokeWidth(dp(1));
        numberPaint.setColor(Color.parseColor("#999999"));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(sp(11));
        indicatorPaint.setColor(Color.parseColor("#FFC000"));
        indicatorPaint.setStrokeWidth(dp(3));
        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(sp(20));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /**
     * Jumps straight to the value, with no scroll animation and no listener call.
     */
    public void setValueWithoutAnimator(double value) {
        scroller.forceFinished(true);
        // Rounds before clamping: 12.5 becomes 13, because Math.round rounds halves up, and 2500
        // becomes 2000.
        this.value = clamp((int) Math.round(value));
        // Puts the offset exactly on the tick, so computeScroll finds nothing to snap afterwards.
        offset = (this.value - MIN_VALUE) * tickSpacing;
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    private float maxOffset() {
        return (MAX_VALUE - MIN_VALUE) * tickSpacing;
    }

    private void setOffset(float newOffset, boolean notify) {
        // Clamps to the ruler, then rounds to the nearest tick: with 16px spacing an offset of
        // 2410 gives 150.6, so value 151. The listener fires only when the rounded value changes,
        // not on every pixel of movement.
        offset = Math.max(0, Math.min(maxOffset(), newOffset));
        int newValue = clamp(MIN_VALUE + Math.round(offset / tickSpacing));
        if (newValue != value) {
            value = newValue;
            if (notify && listener != null) {
                listener.onValueChanged(value);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) dp(80), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        float baseY = height * 0.45f;
        // Only ticks that can be visible are drawn: the index range covers half a view width on
        // either side of the offset, plus one more at each end. With centerX 540, spacing 16 and
        // offset 2400 it runs from 115 to 184.
        int first = Math.max(MIN_VALUE, (int) ((offset - centerX) / tickSpacing) + MIN_VALUE - 1);
        int last = Math.min(MAX_VALUE, (int) ((offset + centerX) / tickSpacing) + MIN_VALUE + 1);
        for (int i = first; i <= last; i++) {
            // Each tick is drawn offset pixels left of its rest position, so the tick equal to the
            // current value lands on centerX.
            float x = centerX + (i - MIN_VALUE) * tickSpacing - offset;
            boolean major = i % 10 == 0;
            // Three tick lengths: 20dp every ten units, 14dp every five, 9dp otherwise.
            float tickHeight = major ? dp(20) : (i % 5 == 0 ? dp(14) : dp(9));
            canvas.drawLine(x, baseY - tickHeight, x, baseY, tickPaint);
            if (major) {
                canvas.drawText(String.valueOf(i), x, baseY + numberPaint.getTextSize() + dp(4), numberPaint);
            }
        }
        canvas.drawLine(centerX, baseY - dp(28), centerX, baseY, indicatorPaint);
        // Shows value, the rounded tick, not the raw offset, so during a scroll the label can lead
        // the ticks by up to half a spacing.
        canvas.drawText(value + unit, centerX, height - dp(4), valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any fling or snap so the finger takes over from the current offset.
                scroller.forceFinished(true);
                lastX = event.getX();
                // Keeps a scrolling parent from taking the horizontal drag away in the middle of
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, which brings higher values under the
                // centre mark.
                setOffset(offset + lastX - event.getX(), true);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                // The tracker is recycled on every up or cancel, and a new one is obtained on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is negated because finger motion and offset run in opposite
                    // directions; the fling is bounded to 0..maxOffset() on the x axis only.
                    scroller.fling((int) offset, 0, (int) -velocity, 0, 0, (int) maxOffset(), 0, 0);
                } else {
                    snap();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void snap() {
        // The target is the current value's offset, truncated to whole pixels. The 150 ms scroll
        // is also stepped through computeScroll.
        int target = (int) ((value - MIN_VALUE) * tickSpacing);
        scroller.startScroll((int) offset, 0, target - (int) offset, 0, 150);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX(), true);
            // When a fling stops between ticks, a snap is started so the ruler comes to rest on a
            // tick.
            if (scroller.isFinished() && offset != (value - MIN_VALUE) * tickSpacing) {
                snap();
            }
            postInvalidateOnAnimation();
        }
    }
}

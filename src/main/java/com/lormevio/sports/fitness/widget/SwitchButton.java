/*
 * Draws a rounded track whose colour and thumb position both follow one value, thumbFraction,
 * where 0 is off and 1 is on. A click runs toggle. It flips the state, animates the fraction
 * toward the new end over 200 ms and notifies the listener straight away, before the animation
 * finishes. setButtonOn jumps to the end value without notifying. onDraw reads the fraction on
 * every frame, so animator updates only need to invalidate.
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
import android.view.View;

/**
 * Pill-shaped on/off toggle with a sliding thumb. A tap flips the state and reports it; setting
 * the state from code does not report.
 */
public class SwitchButton extends View {

    public interface SwitchStateListener {
        void onStateChanged(boolean on);
    }

    /**
     * One paint is shared by the track and the thumb, so its colour is set just before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor = Color.parseColor("#FFC000");
    private final int offColor = Color.parseColor("#DDDDDD");
    private boolean on;
    /**
     * Share of the travel from off (0) to on (1); it drives both the colour blend and the thumb's
     * x position.
     */
    private float thumbFraction;
    private SwitchStateListener listener;
    /**
     * Kept so a later toggle or setButtonOn can cancel it; otherwise two animators could both
     * write thumbFraction.
     */
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setButtonOn(boolean on) {
        // Cancelling first stops a running animation's later updates from overwriting the jump
        // made below.
        if (animator != null) {
            animator.cancel();
        }
        this.on = on;
        thumbFraction = on ? 1f : 0f;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        on = !on;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current fraction rather than from 0 or 1 lets a tap during an
        // animation reverse from where the thumb is.
        animator = ValueAnimator.ofFloat(thumbFraction, on ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The new state is reported as soon as the animation starts, not when it ends.
        if (listener != null) {
            listener.onStateChanged(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size of 50×30 dp applies when the parent leaves the size open; resolveSize
        // keeps an exact spec and caps the size by an at-most spec.
        int defWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int defHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(defWidth, widthMeasureSpec), resolveSize(defHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A corner radius of half the height makes the track ends semicircles.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        paint.setColor(blend(offColor, onColor, thumbFraction));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb sits 8% of the height inside the track edge; for example, a height of 60 gives
        // a radius of 30 and a thumb radius of 25.2.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb centre moves from radius to width minus radius; for example, width 100, height
        // 60 and fraction 0.5 give 30 + 40 × 0.5 = 50, the middle.
        float cx = radius + (width - 2 * radius) * thumbFraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    /**
     * Each RGB channel is interpolated linearly and truncated by the int cast, and Color.rgb
     * returns an opaque colour; for example, red going from 0 to 200 at fraction 0.5 gives 100.
     */
    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }
}

/*
 * Animates a filled circle in one of two modes. By default it grows from a 48 dp radius until it
 * reaches the view height. When the expanding attribute is false, it shrinks from a screen-height
 * radius around the screen centre down to 48 dp. Each onDraw draws the current circle and, once
 * startAnimating has been called, changes the radius by 25 px and posts another draw. When the
 * target is reached, the end listener fires once and is cleared.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

/**
 * 扩散动画效果的实现
 *
 */
public class CircleColorView extends View {

    private boolean animating = false;
    private int growStep = 25;
    public Paint paint;
    public int color;
    public AnimEndListener animEndListener;
    /**
     * Until setCenter is called, the expanding circle is drawn at (−600, −600).
     */
    public float centerX = -600, centerY = -600;
    public int radius = 5;
    public boolean expanding = true;

    private static final int DEFAULT_MIN_STEP = 15;
    private static final int DEFAULT_MAX_STEP = 25;
    private static final int DEFAULT_STEP = 1;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyle, 0);
        color = typedArray.getColor(0, Color.BLACK);
        // Attribute 0 is the fill colour (default black); attribute 1 selects growing (default
        // true).
        expanding = typedArray.getBoolean(1, true);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        if (expanding) {
            radius = AppUtils.dpToPx(getContext(), 48);
        } else {
            //背景会一直缩小下去。
            radius = NetworkUtils.getScreenSize(context)[1];
            centerX = NetworkUtils.getScreenSize(context)[0] / 2;
            centerY = NetworkUtils.getScreenSize(context)[1] / 2;
        }
        animating = false;
    }

    public void startAnimating() {
        this.animating = true;
        postInvalidate();
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
        if (animating) {
            if (expanding) {
                if (radius < getHeight()) {
                    radius += growStep;
                    postInvalidate();
                } else {
                    // No further draw is requested here, so the circle stays at its last radius.
                    // Clearing the listener keeps it from firing again on later redraws.
                    if (animEndListener != null) {
                        animEndListener.onAnimEnd();
                        animEndListener = null;
                    }
                }
            } else {
                // Example with 48 dp = 144 px and screen height 2000: after 74 steps the radius is
                // 150, and the next step gives 125, which is clamped to 144. The view is hidden
                // and the listener called; since the radius is then no longer above 144, no
                // further frames are requested.
                if (radius > AppUtils.dpToPx(getContext(), 48)) {
                    radius -= growStep;
                    if (radius < AppUtils.dpToPx(getContext(), 48)) {
                        radius = AppUtils.dpToPx(getContext(), 48);
                        setVisibility(GONE);
                        if (animEndListener != null) {
                            animEndListener.onAnimEnd();
                            animEndListener = null;
                        }
                    }
                    postInvalidate();
                }
            }
        }
    }

    public void expandToHeight() {
        // Jumps straight to the final grown size without stepping; a radius already at or above
        // the height is left alone.
        if (radius < getHeight()) {
            radius = getHeight();
            postInvalidate();
        }
    }

    public void setOnAnimEndListener(AnimEndListener listener) {
        animEndListener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public interface AnimEndListener {
        void onAnimEnd();
    }

}

/*
 * Paints a full-width rounded track, then a rounded bar from the left whose length is the stored
 * fraction of the inner width. The setters only store values and invalidate, and onDraw rebuilds
 * the gradient to span just the filled part.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal rounded bar on a light track, filled from the left to the given fraction (0..1) with
 * a gradient between the start and end colours.
 */
public class EnergyView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startColor = Color.parseColor("#FFE13C");
    private int endColor = Color.parseColor("#FFC000");
    private float progress;

    public EnergyView(Context context) {
        this(context, null);
    }

    public EnergyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#F2F2F2"));
    }

    public void setGradientColors(@ColorInt int start, @ColorInt int end) {
        this.startColor = start;
        this.endColor = end;
        invalidate();
    }

    /**
     * A null Double is ignored and leaves the previous progress in place.
     */
    public void setProgress(Double fraction) {
        if (fraction != null) {
            setProgress(fraction.floatValue());
        }
    }

    public void setProgress(float fraction) {
        // Values outside 0..1 are clamped, e.g. 1.4 draws a full bar and -0.2 draws the track
        // only.
        this.progress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Using half the height as the corner radius gives the track and the bar fully round ends.
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress <= 0f) {
            return;
        }
        // The bar is never shorter than its height, so a small fraction still shows a round dot;
        // e.g. width 200, height 10 and progress 0.02 give 4 px, widened to 10.
        rect.right = getPaddingLeft() + Math.max(height, width * progress);
        // The gradient runs from the bar's left edge to its current right end, so the end colour
        // always appears at the tip whatever the progress.
        barPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}

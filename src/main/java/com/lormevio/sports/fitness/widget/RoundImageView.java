/*
 * Draws the image inside a clip path, then strokes the same outline as a border. The setters only
 * store values and invalidate. onDraw rebuilds the path on every frame from the current size
 * through buildOutline: once at inset 0 for the clip, and once half the border width in for the
 * stroke.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view clipped to a circle (corner type 1, the default) or to a rectangle with rounded
 * corners of the given radius, with an optional border drawn along the clip outline.
 */
public class RoundImageView extends AppCompatImageView {

    public static final int TYPE_ROUND_RECT = 0;
    public static final int TYPE_CIRCLE = 1;

    private int cornerRadius;
    /**
     * Any value other than TYPE_CIRCLE gives the rounded rectangle.
     */
    private int cornerType = TYPE_CIRCLE;
    private int borderWidth;
    /**
     * The border is drawn only when both a positive width and a non-transparent colour have been
     * set.
     */
    private int borderColor = Color.TRANSPARENT;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRoundCorner(int radiusPx, int cornerType) {
        this.cornerRadius = radiusPx;
        this.cornerType = cornerType;
        invalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int widthPx) {
        this.borderWidth = widthPx;
        invalidate();
    }

    private void buildOutline(float inset) {
        clipPath.reset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (cornerType == TYPE_CIRCLE) {
            // The circle uses the shorter side, so a 200×120 view gets a radius of 60 centred at
            // (100, 60).
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            clipPath.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size yet there is nothing to clip or stroke.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        buildOutline(0);
        // Save and restore keep the clip from cutting the border stroke drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: a width of 6 gives inset 3, and the stroke covers 0 to 6.
            buildOutline(borderWidth / 2f);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}

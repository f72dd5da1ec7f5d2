/*
 * Shows a drawable tinted by multiplying it with a chosen colour, scaled to the view's laid-out
 * width, pinned to its bottom edge and drawn at one-tenth opacity. setColor only stores the tint,
 * which takes effect at the next setTagetDrawable call.
 */
package com.lormevio.sports.fitness.widget.achievement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MaskImageView extends ImageView {
    @ColorInt
    private int color = Color.TRANSPARENT;

    private boolean enabled = true;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTagetDrawable(Drawable drawable) {
        setScaleType(ScaleType.MATRIX);
        Matrix matrix = new Matrix();

        // Needs layout params already set with pixel sizes; MATCH_PARENT and WRAP_CONTENT are
        // negative constants and would give a negative scale and offset.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int w = layoutParams.width;
        int h = layoutParams.height;
        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();
        // Scale comes from the width alone, so the aspect ratio is kept. For example, width 200, a
        // 100x80 drawable and height 300 give ratio 2, a scaled height of 160 and a shift of 140,
        // so the image ends exactly at the bottom edge.
        float ratio = (float) w / drawableW;
        matrix.postScale(ratio, ratio);
        matrix.postTranslate(0, h - drawableH * ratio);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        setImageDrawable(drawable);
        setImageMatrix(matrix);
        setAlpha(0.1f);
    }
}

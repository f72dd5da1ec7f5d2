/*
 * Draws a flat horizontal bar inside the padding: a translucent track across the full width, a
 * filled part for progress/max, and a thin vertical line at each mark on the same 0..max scale.
 * The setters clamp or copy their input and call invalidate, so the next onDraw reads the current
 * max, progress and marks.
 */
package com.pelrorex.tryfits.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal progress bar with divider marks: the marks sit at positions on the same 0..max scale
 * as the progress and split the bar into segments.
 */
public class DivideProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> lineProgress = new ArrayList<>();
    private int max = 100;
    private int progress;

    public DivideProgress(Context context) {
        this(context, null);
    }

    public DivideProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setColor(Color.parseColor("#FFC000"));
        linePaint.setColor(Color.parseColor("#333333"));
        // Converts 2dp to pixels with the display density; at density 3 the divider lines are 6px
        // wide.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // Max stays at least 1, so the divisions by max in onDraw never divide by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into 0..max as of this call; with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setmLineProgress(List<Float> marks) {
        // The marks go into this view's own list, so later changes to the caller's list show only
        // after another call.
        lineProgress.clear();
        if (marks != null) {
            lineProgress.addAll(marks);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Draws nothing when the padding leaves no width or height.
        if (width <= 0 || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, left + width, bottom, trackPaint);
        // Width is a float, so the fill is not cut to whole steps; width 300, progress 25, max 100
        // ends the fill at left + 75.
        canvas.drawRect(left, top, left + width * progress / max, bottom, progressPaint);
        for (Float mark : lineProgress) {
            // Null marks and marks at or beyond either end are skipped, since a line there would
            // sit on the bar's edge or outside it.
            if (mark == null || mark <= 0 || mark >= max) {
                continue;
            }
            float x = left + width * mark / max;
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
    }
}

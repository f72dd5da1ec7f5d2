/*
 * Draws a bar split into segmentCount + 1 equal segments by segmentCount dividers, filled from the
 * left in proportion to percentage. Colours, divider width, segment count and starting percentage
 * come from styled attributes. Either setPercentage overload changes the fill and schedules a
 * redraw through postInvalidate.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

public class PartProgressView extends View {
    private int backgroundColor;
    private int dividerColor;
    private int progressColor;
    private int segmentCount;
    private float dividerWidth;
    private float percentage = 0;
    private Paint paint;
    public PartProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read by positions 0 to 5 of the PartProgressView styleable array, using the given
        // defaults when unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PartProgressView);
        backgroundColor = array.getColor(0, Color.parseColor("#D7D7D7"));
        dividerColor = array.getColor(2, Color.parseColor("#FFFFFF"));
        progressColor = array.getColor(1, Color.parseColor("#FEE13C"));
        dividerWidth = array.getDimension(4, 0);
        segmentCount = array.getInteger(3, 0);
        percentage = array.getFloat(5, 0f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    public PartProgressView(Context context) {
        this(context, null);
    }

    public PartProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), paint);
        paint.setColor(progressColor);
        // progress width includes the dividers already passed
        float rectWidth = (getMeasuredWidth() - segmentCount * dividerWidth) * percentage + (int) (percentage * (segmentCount+1)) * dividerWidth;
        canvas.drawRect(new RectF(0, 0, rectWidth, getMeasuredHeight()), paint);

        // Dividers are drawn last so they stay visible over the fill; with the numbers above they
        // cover 100 to 105 and 205 to 210.
        paint.setColor(dividerColor);
        float segmentWidth = (getMeasuredWidth() - segmentCount * dividerWidth) / (segmentCount+1);
        for (int i = 1; i <= segmentCount; i++) {
            canvas.drawRect(new RectF(segmentWidth * i + dividerWidth * (i - 1), 0, segmentWidth * i + dividerWidth * i, getMeasuredHeight()), paint);
        }
    }

    public void setPercentage(Double per) {
        // A null value is ignored and the current fill is kept.
        if (per != null) {
            percentage = per.floatValue();
            postInvalidate();
        }
    }

    public void setPercentage(float per) {
        percentage = per;
        postInvalidate();
    }
}

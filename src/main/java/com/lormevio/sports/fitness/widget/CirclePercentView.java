/*
 * Shows a percentage as a ring. It draws a full circle in the ring colour, then a pie wedge in the
 * progress colour swept clockwise from 12 o'clock by percent × 3.6 degrees. An inner circle then
 * covers the wedge's middle, so only a band ringWidth wide shows progress, with "percent%" centred
 * on top. onMeasure sets the size and centre, and for exact sizes the radius, that onDraw uses.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

import com.pelrorex.tryfits.common.utils.AppUtils;
public class CirclePercentView extends View {

    private int viewHeight;
    private int viewWidth;
    // 圆的边框宽度
    private float ringWidth;
    private int percent;
    private int progressColor;
    private int ringColor;
    private int innerColor;
    private float textSize;
    private float radius;
    private float centerX;
    private float centerY;
    private int padding;
    private int sweepAngle;


    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化参数
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyle, 0);

        // Attributes by index: 0 inner colour, 1 text size (default 20 sp), 2 ring colour, 3
        // percent, 4 progress colour, 5 radius (default 100 dp), 6 ring width (default 30 dp).
        ringWidth = array.getDimension(6, AppUtils.dpToPx(context, 30));
        percent = array.getInteger(3, 0);
        progressColor = array.getColor(4, 0xFFAFB4DB);
        ringColor = array.getColor(2, 0xFF6950A1);
        innerColor = array.getColor(0, 0xFF6950A1);
        textSize = array.getDimensionPixelSize(1, AppUtils.spToPx(context, 20));
        radius = array.getDimensionPixelSize(5, AppUtils.dpToPx(context, 100));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //精准值对应MATCH_PARENT和具体数值的情况

        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            // With exact sizes the radius is half the width, so the circle spans the width. The
            // wedge's rectangle is the whole view, so it lines up with the ring only when width
            // equals height.
            radius = widthSpecSize / 2;
            centerX = widthSpecSize / 2;
            centerY = heightSpecSize / 2;
            viewWidth = widthSpecSize;
            viewHeight = heightSpecSize;
        }

        // 处理WRAP_CONTENT的情景
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            // With wrap-content on both axes, the view is a square of side 2 × radius around the
            // attribute radius. Any other mix of modes leaves the fields at their previous values,
            // which are 0 before either branch has run.
            viewWidth = (int) (radius * 2);
            viewHeight = (int) (radius * 2);
            centerX = radius;
            centerY = radius;

        }
        // 设置大小
        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The int cast truncates: 25 gives 90°, and 33 gives 118.8, stored as 118.
        sweepAngle = (int) (percent * 3.6);
        // 画圆环
        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // 画进度
        Paint progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        // A start angle of 270 is 12 o'clock. drawArc sweeps clockwise, and useCenter true closes
        // the arc into a pie slice.
        canvas.drawArc(new RectF(0, 0, viewWidth, viewHeight), 270, sweepAngle, true, progressPaint);
        // 画内圆
        Paint innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        canvas.drawCircle(centerX, centerY, (radius - ringWidth), innerPaint);
        // 画百分比数值
        Paint textPaint = new Paint();
        String msg = percent + "%";
        // 设置字体大小
        textPaint.setTextSize(textSize);
        // 获取字体宽度
        float fontWidth = textPaint.measureText(msg);
        // 设置字体颜色
        textPaint.setColor(Color.BLACK);
        // Adding half the text size to the centre places the baseline so the digits sit roughly
        // centred vertically.
        canvas.drawText(msg, centerX - fontWidth / 2, centerY + textSize / 2, textPaint);

    }

    public void setPercent(int mPercent) {
        // Values above 100 leave the current percent unchanged; lower values, including negative
        // ones, are stored and redrawn.
        if (mPercent > 100) {
            return;
        }
        setCurPercent(mPercent);
    }

    private void setCurPercent(int mPercent) {
        this.percent = mPercent;
        postInvalidate();
    }

}

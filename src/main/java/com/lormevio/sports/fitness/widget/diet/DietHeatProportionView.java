/*
 * Draws a ring of three segments. Each segment's sweep is its value's share of the sum, and each
 * segment gets an inner shadow in its own shadow colour. The setters store the three values,
 * computeAngles turns them into angles that add to 360, and postInvalidate requests a redraw.
 * onMeasure sizes the bounding rects and the off-screen bitmap. onDraw paints the segments in turn
 * from startAngle, then paints a white disc of centerRadius over the middle. All three segment
 * draws share arcPath, both paints, blurCanvas and cacheBitmap.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

public class DietHeatProportionView extends View {

    private Paint arcPaint;
    private Path arcPath;
    private float viewWidth, viewHeight;
    private RectF outerRect;
    private RectF innerRect;
    private float radius;
    private Paint blurPaint;
    private Canvas blurCanvas;
    private BlurMaskFilter blurFilter;
    private Bitmap cacheBitmap;
    private float firstValue;
    private float secondValue;
    private float thirdValue;
    private float total;
    private float firstAngle;
    private float secondAngle;
    private float thirdAngle;
    private int firstShadowColor;
    private int firstColor;
    private int secondColor;
    private int secondShadowColor;
    private int thirdColor;
    private int thirdShadowColor;
    private float centerRadius;
    private Paint centerPaint;
    private int startAngle = 0;
    private float ringInset;

    public DietHeatProportionView(Context context) {
        super(context);
        init();
    }

    public DietHeatProportionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietHeatProportionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DietHeatProportionView, defStyleAttr, 0);
        firstShadowColor = ta.getColor(0, 0);
        firstValue = ta.getInteger(2, 1);
        firstColor = ta.getColor(1, 0);
        secondShadowColor = ta.getColor(3, 0);
        secondColor = ta.getInteger(4, 0);
        secondValue = ta.getColor(5, 1);

        thirdShadowColor = ta.getColor(8, 0);
        thirdColor = ta.getColor(9, 0);
        thirdValue = ta.getInteger(10, 1);
        centerRadius = ta.getDimension(6, 0);
        startAngle = ta.getInteger(11, 0);
        ringInset = ta.getDimension(7, 0);
        ta.recycle();
        init();
    }

    public void setCounts(int first, int second, int third) {
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
        computeAngles();
        postInvalidate();
    }

    /**
     * Takes grams and weights them by energy per gram: 9 for the first value and 4 for the other
     * two. So 10, 50 and 20 become 90, 200 and 80.
     */
    public void setWeights(float first, float second, float third) {
        this.firstValue = first * 9;
        this.secondValue = second * 4;
        this.thirdValue = third * 4;
        computeAngles();
        postInvalidate();
    }

    /**
     * A zero total returns before anything changes, leaving the last ring in place. Otherwise the
     * first two values become percents of total and the third is the remainder, so the three add
     * to 100.
     */
    public void setPercentages(float first, float second, float third, float total) {
        if (total == 0) {
            return;
        }
        firstValue = 9 * first / total * 100;
        secondValue = 4 * second / total * 100;
        thirdValue = 100 - firstValue - secondValue;
        computeAngles();
        postInvalidate();
    }

    private void init() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        arcPath = new Path();
        blurPaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setAntiAlias(true);
        //外圆的外接矩形
        outerRect = new RectF(0, 0, viewWidth, viewHeight);
        // viewWidth and viewHeight are still zero here, so both rects are only placeholders.
        // onMeasure overwrites all four edges of each rect.
        int padding = 60;
        //内圆的外接矩形
        innerRect = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);
        blurFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.INNER);
        blurCanvas = new Canvas();

        // In the one-argument constructor all three values are still 0. This call therefore sets
        // each to 1, and the ring starts as three 120-degree thirds.
        computeAngles();
    }

    private void computeAngles() {
        arcPath.reset();
        blurPaint.reset();
        // An all-zero input is replaced by 1, 1, 1 instead of dividing by zero. The third angle is
        // the remainder, so the sweeps close the circle: values 24, 54 and 22 give 86.4, 194.4 and
        // 79.2 degrees.
        if (firstValue + secondValue + thirdValue == 0) {
            firstValue = secondValue = thirdValue = 1;
        }
        total = firstValue + secondValue + thirdValue;
        firstAngle = (firstValue * 1) / total * 360;
        secondAngle = (secondValue * 1) / total * 360;
        thirdAngle = 360 - firstAngle - secondAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both rects are squares based on the width alone. The outer rect is inset by ringInset on
        // each side. The inner rect has side 2 * centerRadius and is centred on the width's
        // midpoint on both axes. Example: width 400 and ringInset 10 give radius 190 and an outer
        // rect from 10 to 390.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        radius = (viewWidth) / 2 - ringInset;
        outerRect.right = 2 * radius + ringInset;
        outerRect.left = ringInset;
        outerRect.top = ringInset;
        outerRect.bottom = 2 * radius + ringInset;
        innerRect.right = viewWidth / 2 + centerRadius;
        innerRect.left = viewWidth / 2 - centerRadius;
        innerRect.top = viewWidth / 2 - centerRadius;
        innerRect.bottom = viewWidth / 2 + centerRadius;
        // The bitmap is created only once, at the first measured size, and is reused for every
        // later draw.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is cleared before each segment so it holds only the current segment's shadow.
        // Without this, earlier shadows would be extracted again and painted in the next colour.
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        drawFirst(canvas);
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        drawSecond(canvas);
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        drawThird(canvas);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, centerRadius, centerPaint);
    }

    /**
     * Fills the segment, then draws the same path with an INNER blur into cacheBitmap. It then
     * paints that bitmap's alpha with blurPaint, which still carries the shadow colour, giving a
     * soft shadow just inside the segment's edges. The mask filter is cleared first so the alpha
     * bitmap is not blurred twice.
     */
    private void drawFirst(Canvas canvas) {
        setupFillPaint(firstColor);
        buildFirstArc();
        canvas.drawPath(arcPath, arcPaint);
        setupShadowPaint(firstShadowColor);
        blurPaint.setMaskFilter(blurFilter);
        blurCanvas.setBitmap(cacheBitmap);
        blurCanvas.drawPath(arcPath, blurPaint);
        blurPaint.setMaskFilter(null);
        canvas.drawBitmap(cacheBitmap.extractAlpha(), 0, 0, blurPaint);
    }

    private void drawSecond(Canvas canvas) {
        setupFillPaint(secondColor);
        buildSecondArc();
        canvas.drawPath(arcPath, arcPaint);
        setupShadowPaint(secondShadowColor);
        blurPaint.setMaskFilter(blurFilter);
        blurCanvas.setBitmap(cacheBitmap);
        blurCanvas.drawPath(arcPath, blurPaint);
        blurPaint.setMaskFilter(null);
        canvas.drawBitmap(cacheBitmap.extractAlpha(), 0, 0, blurPaint);
    }

    private void drawThird(Canvas canvas) {
        setupFillPaint(thirdColor);
        buildThirdArc();
        canvas.drawPath(arcPath, arcPaint);
        setupShadowPaint(thirdShadowColor);
        blurPaint.setMaskFilter(blurFilter);
        blurCanvas.setBitmap(cacheBitmap);
        blurCanvas.drawPath(arcPath, blurPaint);
        blurPaint.setMaskFilter(null);
        canvas.drawBitmap(cacheBitmap.extractAlpha(), 0, 0, blurPaint);
    }

    private void buildThirdArc() {
        arcPath.reset();
        arcPath.addArc(outerRect, startAngle + firstAngle + secondAngle, thirdAngle);
        arcPath.arcTo(innerRect, startAngle + firstAngle + secondAngle + thirdAngle, -thirdAngle);
        arcPath.close();
    }

    private void buildSecondArc() {
        arcPath.reset();
        arcPath.addArc(outerRect, startAngle + firstAngle, secondAngle);
        arcPath.arcTo(innerRect, startAngle + firstAngle + secondAngle, -secondAngle);
        arcPath.close();
    }

    /**
     * Each segment is an annular sector: an outer arc sweeping clockwise from its start, then the
     * inner arc running back to that start, then close. Segments follow one another from
     * startAngle, in degrees measured clockwise from three o'clock.
     */
    private void buildFirstArc() {
        arcPath.reset();
        arcPath.addArc(outerRect, 180 - 180 + startAngle, firstAngle);
        arcPath.arcTo(innerRect, 180 - 180 + startAngle + firstAngle, -firstAngle);
        arcPath.close();
    }

    private void setupShadowPaint(int color) {
        blurPaint.reset();
        blurPaint.setColor(color);
        blurPaint.setAntiAlias(true);
        blurPaint.setStrokeWidth(20);
        blurPaint.setStyle(Paint.Style.FILL);
    }

    private void setupFillPaint(int color) {
        arcPaint.reset();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(1);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

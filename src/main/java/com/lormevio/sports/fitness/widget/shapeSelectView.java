/*
 * Draws a horizontal slider with a thumb image and reports an integer value from 5 to 45 as the
 * user drags. A touch position is clamped to the track, turned into progress, passed to the
 * listener and redrawn; onDraw turns progress back into an x position with the inverse formula.
 * onMeasure must run before any touch or drawing, because it sets the track end maxX from the view
 * width minus the thumb width.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormevio.sports.fitness.R;

/**
 * 自定义的seekBar
 */
public class shapeSelectView extends View {
    private Paint paint;
    private int viewWidth, viewHeight;
    //当前值
    private int progress = 25;
    //初始x轴值
    private float touchX = 0;
    //x轴最小值
    private float minX;
    //x轴最大值
    private float maxX;
    private int strokeWidth;
    private int lineColor;
    private int activeColor;
    private Bitmap thumbBitmap;
    private ValueListener valueListener;

    public interface ValueListener {
        void onValueChanged(int value);
    }

    public shapeSelectView(Context context) {
        this(context, null);
    }

    public shapeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public shapeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.shapeSelectView, defStyleAttr, 0);
        // Styled attributes are read by position within the styleable array: 0 is the line color,
        // 1 the stroke width in pixels (default 10), 2 the active color.
        strokeWidth = ta.getDimensionPixelOffset(1, 10);
        lineColor = ta.getColor(0,
                context.getResources().getColor(R.color.text_color_black));
        activeColor = ta.getColor(2,
                context.getResources().getColor(R.color.text_color_black));
        ta.recycle();
        //seekBar上拖动块的图片
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shape_circle_icon, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //设置移动范围为0到viewWidth(view的最右端坐标)-bitmap的宽度(目的是显示整个bitmap）
        minX = 0;
        // The thumb's left edge moves between 0 and this value, so the whole bitmap stays inside
        // the view.
        maxX = viewWidth - thumbBitmap.getWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        //判断是否在范围内
        if (touchX < minX) {
            touchX = minX;
        }
        // Every event type, including down, move and up, updates the value. With maxX 400, a touch
        // at x = 200 gives 200 * 40 / 400 + 5 = 25, and the clamps keep results between 5 and 45.
        if (touchX >= maxX) {
            touchX = maxX;
        }
        //计算进度值
        progress = (int) (touchX * 40 / maxX) + 5;
        if (valueListener != null) {
            valueListener.onValueChanged(progress);
        }
        // The redraw is requested after the listener runs; postInvalidate can be called from any
        // thread.
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        //画底线
        canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, paint);
        //画底线右端的圆点
        canvas.drawCircle(viewWidth - strokeWidth * 2, viewHeight / 2, strokeWidth * 2, paint);
        // The active line and thumb x use (progress - 5) * maxX / 40, the inverse of the touch
        // formula: progress 25 with maxX 400 puts the thumb at x = 200.
        paint.setColor(activeColor);
        //画滑动后的线条
        canvas.drawLine(0, viewHeight / 2, (progress - 5) * maxX / 40, viewHeight / 2, paint);
        //画滑动后的进度圆点
        canvas.drawCircle(strokeWidth * 2, viewHeight / 2, strokeWidth * 2, paint);
        //画滑动的图片
        canvas.drawBitmap(thumbBitmap, (progress - 5) * maxX / 40, 0, paint);
    }

    /**
     * 设置初始位置百分比
     */
    public void setDefaultProgress(float percent) {
        // The percent is multiplied by 100 and rounded, and the listener is told the result: 0.25
        // gives 25, which draws the thumb at the middle of the track.
        progress = Math.round(percent * 100);
        if (valueListener != null) {
            valueListener.onValueChanged(progress);
        }
        postInvalidate();
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }
}

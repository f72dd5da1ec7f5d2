/*
 * Draws a round button whose filled circle grows and then shrinks back when tapped, and reports
 * the tap only after that cycle. dispatchTouchEvent turns an up event into the start of the
 * animation. onDraw advances currentDiameter by animStep per frame, reschedules itself every 50
 * ms, and calls the click listener once the circle is back to its normal diameter. The pressed
 * flag ties the two together: it blocks new taps during a cycle and marks that a click is owed.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.DebugLog;

/**
 * 画一个圆形的按钮
 */
public class CircleButtonView extends View{

    private int fillColor;          // 按钮颜色
    private int diameter;          // 按钮正常状态时的大小
    private int maxDiameter;       // 按钮点击时变成这个大小再回到原来大小
    private int strokeWidth;       // 按钮外环线的宽度
    private int innerRingWidth;    // 正常状态的内环线宽度
    private int strokeColor;       // 按钮的外环线颜色
    private int textSize;     // 按钮文字大小
    private int textColor;    // 按钮文字颜色
    private String text;      // 按钮文字

    private int currentDiameter;  // 当前的按钮大小
    private boolean animating = false; // 是否在动画中
    private int animStep = 5; //动画实现的最小步长
    public View.OnClickListener clickListener;
    private boolean pressed = false;

    private Paint textPaint;
    private Paint fillPaint;   // 填充颜色画笔
    private Paint strokePaint; // 边框画笔


    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleButtonView, defStyle, 0);
        // Attributes by index: 0 fill colour, 1 maxDiameter, 2 diameter, 3 stroke colour, 4
        // innerRingWidth, 5 strokeWidth, 6 text, 7 text colour, 8 text size. Colours default to
        // white and sizes to 0.
        fillColor = typedArray.getColor(0, Color.parseColor("#FFFFFF"));
        diameter = typedArray.getDimensionPixelOffset(2, 0);
        maxDiameter = typedArray.getDimensionPixelOffset(1, 0);
        strokeWidth = typedArray.getDimensionPixelOffset(5, 0);
        innerRingWidth = typedArray.getDimensionPixelOffset(4, 0);
        strokeColor = typedArray.getColor(3, Color.parseColor("#FFFFFF"));
        textSize = typedArray.getDimensionPixelSize(8, 0);
        textColor = typedArray.getColor(7, Color.parseColor("#FFFFFF"));
        text = typedArray.getString(6);

        //按钮当前宽度等于默认宽度
        currentDiameter = diameter;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        DebugLog.logDebug("CircleButtonView : " + diameter + " : " + maxDiameter + " : " + strokeWidth + " : " + innerRingWidth);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consuming the down event is what lets the view receive the matching up event; moves and
        // all other events get the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 如果没有点击过，才开启动画，并将动画状态设置为点击过
            if(!pressed) {
                animating = true;
                pressed = true;
                postInvalidate();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 视图中心坐标
        int center = getWidth() / 2;
        if (animating) {
            // 如果当前宽度小于最大宽度，也小于视图宽度，继续反复增长
            if (currentDiameter +  animStep < maxDiameter && currentDiameter + animStep < getWidth()) {
                currentDiameter +=  animStep;
            }else{
                // 否则动画停止
                currentDiameter = ( maxDiameter < getWidth()) ?  maxDiameter : getWidth();
                animating = false;
            }
            // Rescheduled even on the frame that ends growth, so the shrinking branch runs on the
            // next frame without another trigger.
            postInvalidateDelayed(50L);
        }else{
            // 当前大小大于默认大小时逐步缩小
            if (currentDiameter -  animStep > diameter) {
                currentDiameter -=  animStep;
                postInvalidateDelayed(50L);
            } else {
                currentDiameter =  diameter;
                // 如果点击监听器不为空,告诉监听器,已经点击过按钮效果了
                if(clickListener != null && pressed){
                    clickListener.onClick(this);
                }
                if(pressed){
                    pressed = false;
                }
            }
        }
        canvas.drawCircle(center, center, currentDiameter / 2, fillPaint);
        // The ring is sized from the normal diameter, so it stays fixed while the fill grows past
        // it.
        canvas.drawCircle(center, center, diameter / 2 - innerRingWidth / 2, strokePaint);   // 内环永远不会变大

        // text
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of top + bottom from the centre puts the text's vertical middle on the
        // centre line.
        int baseline = (int) (center - fm.top / 2 - fm.bottom / 2);
        // A null text attribute is not drawn.
        if (text != null) {
            canvas.drawText(text, center, baseline, textPaint);
        }
    }

    public void setBtClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}

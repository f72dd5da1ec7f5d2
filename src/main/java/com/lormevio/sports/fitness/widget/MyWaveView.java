/*
 * Draws two translucent white filled waves that scroll in opposite directions. onSizeChanged
 * builds nine anchor points per wave from the first size it gets. onDraw turns those points into
 * closed quadratic-curve paths, shifted by topOffset and bottomOffset. After start(), a Timer
 * messages the handler every period ms; the handler advances and wraps both offsets and calls
 * invalidate() until stop() cancels the timer.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MyWaveView extends View {
    float waveWidth;
    float amplitude;
    float measuredWidth;
    float measuredHeight;
    float baseY;
    /**
     * Pixels added to an offset per tick; at the 4 ms period that is nominally 300 px per second
     * for the top wave and 200 for the bottom.
     */
    float topSpeed = 1.2f;
    float bottomSpeed = .8f;
    /**
     * Kept between 0 and waveWidth by the handler; the top wave shifts left by topOffset and the
     * bottom wave shifts right by bottomOffset.
     */
    float topOffset;
    float bottomOffset;
    Path topPath;
    Path bottomPath;
    ArrayList<WavePoint> topPoints;
    ArrayList<WavePoint> bottomPoints;
    private Paint topPaint;
    private Paint bottomPaint;
    private Timer timer;
    private RefreshTask refreshTask;
    /**
     * Refresh period of the animation timer (ms)
     */
    private long period = 4;
    private boolean initialized = false;

    public MyWaveView(Context context) {
        super(context);
        init();
    }

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        topPaint.setColor(Color.parseColor("#4DFFFFFF"));

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomPaint.setColor(Color.parseColor("#4DFFFFFF"));
        topPath = new Path();
        bottomPath = new Path();
        topPoints = new ArrayList<>();
        bottomPoints = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is used; later size changes keep the old geometry.
        if (!initialized) {
            initialized = true;
            measuredHeight = getMeasuredHeight();
            measuredWidth = getMeasuredWidth();
            baseY = measuredHeight / 2.f;
            waveWidth = measuredWidth * 1.0f;
            amplitude = baseY / 1.0f;
            System.out.println("lh " + baseY + "wh " + amplitude + "ww " + waveWidth);
            // Points sit a quarter wavelength apart from 0 to 2 * waveWidth. Odd i lies on baseY,
            // i = 2 and 6 at baseY - 2 * amplitude, and i = 4 and 8 at baseY + 2 * amplitude. As
            // quadratic control points these give extremes of only ±amplitude, so on a 200 px tall
            // view (baseY = amplitude = 100) the crests touch y = 0 and the troughs y = 200.
            for (int i = 1; i <= 9; i++) {
                float ly;
                if (i % 2 == 1) {
                    ly = baseY;
                } else {
                    ly = i % 4 == 0 ? baseY + 2 * amplitude : baseY - 2 * amplitude;
                }
                float lx = waveWidth / 4 * (i - 1);
                topPoints.add(new WavePoint(lx, ly));
            }
            for (WavePoint wavePoint : topPoints) {
                // The bottom wave is moved one wavelength left, spanning -waveWidth to waveWidth,
                // so shifting it right by up to waveWidth still covers the view.
                WavePoint bw = new WavePoint(wavePoint.x - waveWidth, wavePoint.y);
                bottomPoints.add(bw);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        topPath.reset();
        // Needs the nine points from onSizeChanged. Starting and ending below the view at baseY +
        // 3 * amplitude closes the fill under the curve.
        topPath.moveTo(topPoints.get(0).x - topOffset, baseY + 3 * amplitude);
        topPath.lineTo(topPoints.get(0).x - topOffset, baseY);
        // Each segment takes an odd-indexed point as control and the next even-indexed point as
        // end; four segments span two wavelengths.
        for (int i = 0; i < 4; i++) {
            topPath.quadTo(topPoints.get(1 + 2 * i).x - topOffset, topPoints.get(1 + 2 * i).y, topPoints.get(2 + 2 * i).x - topOffset, topPoints.get(2 + 2 * i).y);
        }
        topPath.lineTo(topPoints.get(8).x - topOffset, baseY + 3 * amplitude);
        topPath.close();
        canvas.drawPath(topPath, topPaint);

        bottomPath.reset();
        bottomPath.moveTo(bottomPoints.get(0).x + bottomOffset, baseY + 3 * amplitude);
        bottomPath.lineTo(bottomPoints.get(0).x + bottomOffset, baseY);
        for (int i = 0; i < 4; i++) {
            bottomPath.quadTo(bottomPoints.get(1 + 2 * i).x + bottomOffset, bottomPoints.get(1 + 2 * i).y, bottomPoints.get(2 + 2 * i).x + bottomOffset, bottomPoints.get(2 + 2 * i).y);
        }
        bottomPath.lineTo(bottomPoints.get(8).x + bottomOffset, baseY + 3 * amplitude);
        bottomPath.close();
        canvas.drawPath(bottomPath, bottomPaint);

    }

    /**
     * An old timer and task are cancelled first, so repeated calls leave one timer running.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        timer = new Timer();
        refreshTask = new RefreshTask(handler);
        timer.schedule(refreshTask, 0, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that created the view, not the Timer
     * thread. Wrapping at waveWidth is seamless because the shape repeats every waveWidth.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            topOffset += topSpeed;
            if (topOffset > waveWidth) {
                topOffset = 0;
            }
            bottomOffset += bottomSpeed;
            if (bottomOffset > waveWidth) {
                bottomOffset = 0;
            }
            invalidate();
        }
    };

    class RefreshTask extends TimerTask {

        Handler handler;

        public RefreshTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    class WavePoint {
        private float x;
        private float y;

        public WavePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}

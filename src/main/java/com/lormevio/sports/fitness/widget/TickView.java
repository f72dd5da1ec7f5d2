/*
 * Draws an animated check mark that strokes itself in from its start to its end. play() ends a
 * running animation, rebuilds a two-stroke path scaled to the size recorded in onLayout, and then
 * runs a linear animator from 0 to 1. On each animation frame the fraction goes into progress,
 * that leading share of the full path is copied into the single entry of segments, and the view is
 * invalidated so that onDraw paints only that piece. When a run ends, the registered listener is
 * told. play() belongs after layout, because the stored width and height are zero before it.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lormevio.sports.fitness.R;

import java.util.ArrayList;

public class TickView extends View {
    private static final long FULL_DURATION = 880L;
    private static final long SHORT_DURATION = 220L;
    private float strokeWidth;
    private int color;
    private Path path;
    /**
     * Holds at most one path after play(), the growing piece of the tick that onDraw paints. It is
     * empty before the first play(), so nothing is drawn then.
     */
    private ArrayList<Path> segments;
    private Paint paint;
    /**
     * Fraction of the tick currently shown, from 0 to 1, written by the animator on every frame.
     */
    private float progress;
    private ValueAnimator animator;
    private long startDelay = 250L;
    private float viewWidth;
    private float viewHeight;
    private PathMeasure pathMeasure;
    private TickView.OnAnimationCompleteListener listener;

    public TickView(Context context) {
        this(context, (AttributeSet)null);
    }

    public TickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        this.path = new Path();
        this.pathMeasure = new PathMeasure(this.path, false);
        this.segments = new ArrayList();
        this.paint = new Paint(1);
        this.paint.setStyle(Style.STROKE);
        this.paint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        this.color = -1;
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeJoin(Join.ROUND);
        // Default stroke width in whole pixels, taken from a dimension resource. Either setter can
        // override it.
        this.strokeWidth = (float)context.getResources().getDimensionPixelOffset(R.dimen.alipay_transfer_stroke);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour and width are pushed into the paint on every draw, so the setters take effect at
        // the next redraw without touching the paint themselves.
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
        if (this.segments.size() > 0) {
            Path path = this.segments.get(0);
            if (path != null) {
                canvas.drawPath(path, this.paint);
            }
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = (float)(right - left);
        this.viewHeight = (float)(bottom - top);
    }

    /**
     * Keeps the fractional dimension, unlike the integer pixel value that setStrokeWidth takes.
     * Neither setter requests a redraw.
     */
    public void setStrokeWidthRes(@DimenRes int resId) {
        this.strokeWidth = this.getResources().getDimension(resId);
    }

    public void setStrokeWidth(int dimen) {
        this.strokeWidth = (float)dimen;
    }

    public void setOnAnimationCompleteListner(TickView.OnAnimationCompleteListener listner) {
        this.listener = listner;
    }

    public void play() {
        // isRunning is true only once the start delay has passed. Ending such a run jumps it to
        // its final frame and fires onAnimationEnd, so the listener also hears about an
        // interrupted tick.
        this.cancelAnimation();
        this.buildPath();
        this.startAnimation();
    }

    private void startAnimation() {
        // The animator is built once and reused, so its listeners are attached only once however
        // often play() runs.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            this.animator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    TickView.this.progress = ((Float)animation.getAnimatedValue()).floatValue();
                    TickView.this.updatePathSegment();
                    TickView.this.invalidate();
                }
            });
            // Gives 330 ms of linear stroking after the 250 ms start delay, so the tick is
            // complete about 580 ms after play().
            this.animator.setDuration(330L);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (TickView.this.listener != null) {
                        TickView.this.listener.onAnimationComplete(animation);
                    }

                }
            });
        }

        // Reset so that a repeated play() starts from an empty stroke rather than from the last
        // fraction.
        this.progress = 0.0F;
        this.animator.setStartDelay(this.startDelay);
        this.animator.start();
    }

    private void cancelAnimation() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.end();
        }

    }

    // Tick shape: a short stroke down-right, then a three times longer stroke up-right.
    private void buildPath() {
        this.segments.clear();
        this.path.reset();
        // For a 100x100 view: h = 32.7, l = 16.7, y = 50 and x is about 0.7071, which gives the
        // points (16.7, 50), (39.8, 73.1) and (86.1, 26.9). Both strokes run at 45 degrees because
        // every offset is scaled by the same x.
        float h = 0.327F * this.viewHeight;
        float l = 0.167F * this.viewWidth;
        double x = Math.sqrt(2.0D) / 2.0D;
        float y = 0.5F * this.viewHeight;
        this.path.moveTo(l, y);
        this.path.lineTo((float)((double)l + (double)h * x), (float)((double)y + x * (double)h));
        this.path.lineTo((float)((double)l + x * (double)(3.0F * h)), (float)((double)y - x * (double)h));
        // A fresh empty path for updatePathSegment to fill, since the clear above dropped the old
        // one.
        this.segments.add(new Path());
        // The measure was created while the path was empty, so it is pointed at the path again to
        // pick up the new tick's length.
        this.pathMeasure.setPath(this.path, false);
    }

    private void updatePathSegment() {
        // Copies the distance from 0 to length*progress of the tick into the drawn path. In the
        // 100x100 example the length is about 98.1, so progress 0.5 covers the whole first stroke
        // (32.7) and about 16.4 of the second. getSegment returns false for a zero-length piece,
        // as at progress 0.
        if (this.path != null && this.pathMeasure.getSegment(0.0F, this.pathMeasure.getLength() * this.progress, this.segments.get(0), true)) {
            this.segments.get(0).rLineTo(0.0F, 0.0F);
        }

    }

    /**
     * Receives the tick's animator when a run ends, whether it finished by itself or was ended
     * early by play().
     */
    public interface OnAnimationCompleteListener {
        void onAnimationComplete(Animator animator);
    }
}

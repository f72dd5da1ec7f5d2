/*
 * Draws a circular intake gauge from stacked image layers and two animated wave fills whose height
 * follows an intake percent, with a separate two-image alert look for warning mode. Measuring
 * scales the layers to the view and sizes the offscreen bitmaps. onDietSelected sets the percent
 * and warning flag, refreshWaves repaints the wave shapes, and onDraw composites everything around
 * the view centre. Each wave shape is painted into a bitmap wider than the ring and used as an
 * alpha mask over a texture, while two endless animators reshape the curve and slide the mask
 * window on every frame. setRotate tilts the waves from a three-component gravity reading, and
 * SavedState carries the fields through a Parcel.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;

/**
 * All drawing happens in coordinates centred on the view, which lets the waves rotate about the
 * gauge centre while the outer layers stay fixed.
 */
public class DietWaveView extends View implements DietModelListener {

    private final int maxPercent = 100;

    /**
     * DST_IN keeps the destination only where the drawn source has alpha, so painting a wave shape
     * over a texture cuts the texture down to that shape.
     */
    private PorterDuff.Mode xferMode;
    private PorterDuffXfermode maskXfermode;
    private Bitmap outerLayerBitmap; //外层
    private Bitmap ringLayerBitmap;//光晕层
    private Bitmap overlayBitmap;//光晕上方
    private Bitmap frontWaveSource;
    private Bitmap backWaveSource;
    private Paint bitmapPaint;
    private Paint fillPaint;

    /**
     * The wave shape bitmaps are (waveCount + 1) ring widths wide, so a window one ring width wide
     * can slide along them.
     */
    private Bitmap frontWaveBitmap;
    private Bitmap backWaveBitmap;

    /**
     * Held in 0..100 after each non-warning selection, and drives waveLevel.
     */
    float intakePercent = 0;

    /**
     * Y of the resting wave line inside the wave bitmaps, measured down from the top, so a larger
     * value means less fill.
     */
    float waveLevel = 0;
    /**
     * Control-point offset in pixels; both offsets start at +60, and the animators swing them
     * between +60 and -60.
     */
    int waveAmplitude = 60;
    int frontWaveOffset = waveAmplitude, backWaveOffset = waveAmplitude;

    /**
     * Curve periods per ring width; it also sets how many extra widths the wave bitmaps get.
     */
    private int waveCount = 1;

    int ringLayerWidth;
    int ringLayerHeight;

    int outerLayerWidth;
    int outerLayerHeight;

    int verticalInset;
    int horizontalInset;

    private int waveBitmapHeight;
    private int waveBitmapWidth;

    /**
     * Only seeds the starting shifts: front starts 40 px into its wave bitmap and back starts 160
     * px in, so the two curves begin out of step.
     */
    private int phaseStep = 40;
    private int viewHeight;
    private int viewWidth;

    private int waveSegmentWidth;
    private int rotateAngle = 0;
    private Path wavePath;
    /**
     * Scratch bitmaps, one ring width wide, where each texture is masked before it goes to the
     * view; they are erased every frame.
     */
    private Bitmap frontClipBitmap;
    private Bitmap backClipBitmap;

    /**
     * Source windows into the wide wave bitmaps; updateRects moves them as the shifts change.
     */
    private Rect frontWaveRect;
    private Rect backWaveRect;

    /**
     * ringBounds and fullBounds are in centred view coordinates, while sourceBounds is in
     * clip-bitmap pixels.
     */
    private RectF ringBounds;
    private RectF fullBounds;
    private RectF sourceBounds;
    private int backWaveShift = 4 * phaseStep;
    private int frontWaveShift = phaseStep;

    private Bitmap alertBgBitmap;
    private Bitmap alertTopBitmap;

    /**
     * When set, onDraw shows only the two alert bitmaps and draws no waves.
     */
    private boolean warningMode = false;
    private PaintFlagsDrawFilter drawFilter;
    private ValueAnimator backWaveAnimator;
    private ValueAnimator frontWaveAnimator;
    /**
     * Both set by the start methods; setRotate reads them to decide whether it must invalidate
     * itself.
     */
    boolean backAnimating = false;
    boolean frontAnimating = false;

    /**
     * Normalised copy of the last reading passed to setRotate.
     */
    float[] gravityValues = new float[3];

    public DietWaveView(Context context) {
        super(context);
        initResources();
    }

    public DietWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public DietWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * Runs from every constructor, so the layer sizes computeSizes needs are known before the
     * first measure; the outer and ring pixel sizes only serve as a scaling ratio.
     */
    private void initResources() {

        xferMode = PorterDuff.Mode.DST_IN;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePath = new Path();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint();
        bitmapPaint.setColor(0xFFFF0000);
        bitmapPaint.setAntiAlias(true);

        ringBounds = new RectF();
        fullBounds = new RectF();
        sourceBounds = new RectF();
        frontWaveRect = new Rect();
        backWaveRect = new Rect();

        maskXfermode = new PorterDuffXfermode(xferMode);

        outerLayerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.layer_first);
        outerLayerWidth = outerLayerBitmap.getWidth();
        outerLayerHeight = outerLayerBitmap.getHeight();
        ringLayerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.layer_second);
        ringLayerWidth = ringLayerBitmap.getWidth();
        ringLayerHeight = ringLayerBitmap.getHeight();


        frontWaveSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.layer_third);
        backWaveSource = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.layer_fourth);

        overlayBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.layer_fifth);

        alertBgBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.diet_wave_red_bg);
        alertTopBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.diet_wave_red_tbg);

        // Adds anti-aliasing and bitmap filtering to every draw on a canvas that uses it,
        // including the scratch canvases.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Uses the raw spec sizes rather than the measured dimension, and rebuilds every layout value
     * on each pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        computeSizes();
    }

    private void computeSizes() {

        // The ring keeps its share of the outer image. Example: viewHeight 600, ring height 300,
        // outer height 400 gives waveBitmapHeight 600 * 300 / 400 = 450.
        waveBitmapHeight = viewHeight * ringLayerHeight / outerLayerHeight;
        waveBitmapWidth = viewWidth * ringLayerWidth / outerLayerWidth;

        // Runs before the rects are set, so a size change swaps in bitmaps that match the new
        // windows.
        ensureBitmaps();
        //以下值需根据测量结果计算
        verticalInset = (viewHeight - waveBitmapHeight) / 2;
        // With the numbers above, verticalInset = (600 - 450) / 2 = 75, the margin between the
        // outer and ring layers on each side.
        horizontalInset = (viewWidth - waveBitmapWidth) / 2;

        // Continuing the example, ringBounds spans -225..225 vertically (300 - 75), centred on the
        // origin that onDraw translates to.
        ringBounds.bottom = viewHeight / 2 - verticalInset;
        ringBounds.top = -(viewHeight / 2 - verticalInset);
        ringBounds.left = -(viewWidth / 2 - horizontalInset);
        ringBounds.right = viewWidth / 2 - horizontalInset;

        // Covers the whole view once the canvas is translated to its centre.
        fullBounds.bottom = viewHeight / 2;
        fullBounds.top = -(viewHeight / 2);
        fullBounds.left = -(viewWidth / 2);
        fullBounds.right = viewWidth / 2;


        // The full scratch bitmap, so the texture and the mask window are each stretched onto
        // exactly its pixels.
        sourceBounds.bottom = waveBitmapHeight;
        sourceBounds.top = 0;
        sourceBounds.left = 0;
        sourceBounds.right = waveBitmapWidth;
        updateRects();
        // Recomputes the fill height for the new bitmap height.
        updateWaveLevel();
    }

    private void ensureBitmaps() {
        // These are created from the first measured size, and again when a later onMeasure
        // changes it, so the bitmaps always match the rects and bounds.
        if (frontClipBitmap != null && (frontClipBitmap.getWidth() != waveBitmapWidth || frontClipBitmap.getHeight() != waveBitmapHeight)) {
            // All four are dropped together and created together, so the front clip size stands
            // for every one.
            frontClipBitmap = backClipBitmap = frontWaveBitmap = backWaveBitmap = null;
        }
        if (frontClipBitmap == null) {
            frontClipBitmap = Bitmap.createBitmap(waveBitmapWidth, waveBitmapHeight, Bitmap.Config.ARGB_8888);
        }
        if (backClipBitmap == null) {
            backClipBitmap = Bitmap.createBitmap(waveBitmapWidth, waveBitmapHeight, Bitmap.Config.ARGB_8888);
        }
        if (frontWaveBitmap == null) {
            // Example: a ring width of 400 with waveCount 1 gives an 800-pixel-wide wave bitmap.
            frontWaveBitmap = Bitmap.createBitmap(waveBitmapWidth * (waveCount + 1), waveBitmapHeight, Bitmap.Config.ARGB_8888);
            drawWave(frontWaveBitmap, frontWaveOffset);
        }
        if (backWaveBitmap == null) {
            backWaveBitmap = Bitmap.createBitmap(waveBitmapWidth * (1 + waveCount), waveBitmapHeight, Bitmap.Config.ARGB_8888);
            drawWave(backWaveBitmap, backWaveOffset);
        }
    }

    /**
     * Each window is one ring width wide. Shifts stay below waveBitmapWidth, so with width 400 the
     * furthest window is 399..799, which is still inside the 800-wide bitmap.
     */
    private void updateRects() {
        frontWaveRect.bottom = waveBitmapHeight;
        frontWaveRect.top = 0;
        frontWaveRect.left = frontWaveShift;
        frontWaveRect.right = waveBitmapWidth + frontWaveShift;

        backWaveRect.bottom = waveBitmapHeight;
        backWaveRect.top = 0;
        backWaveRect.left = backWaveShift;
        backWaveRect.right = waveBitmapWidth + backWaveShift;
    }

    /**
     * Layers go from back to front: outer image, ring, the two masked waves under the current
     * rotation, then the overlay on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        if (!warningMode) {
            canvas.save();
            // Moves the origin to the view centre to match the centred bounds.
            canvas.translate(viewWidth / 2, viewHeight / 2);
            canvas.drawBitmap(outerLayerBitmap, null, fullBounds, bitmapPaint);
            canvas.drawBitmap(ringLayerBitmap, null, ringBounds, bitmapPaint);
            canvas.save();
            // Only the waves are rotated, and the inner save/restore undoes the rotation before
            // the overlay.
            canvas.rotate(rotateAngle);
            drawFrontWave(canvas);
            // The back layer is drawn after the front layer, so it covers it wherever both are
            // opaque.
            drawBackWave(canvas);
            canvas.restore();
            canvas.drawBitmap(overlayBitmap, null, ringBounds, bitmapPaint);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(viewWidth / 2, viewHeight / 2);
            canvas.drawBitmap(alertBgBitmap, null, fullBounds, bitmapPaint);
            canvas.drawBitmap(alertTopBitmap, null, ringBounds, bitmapPaint);
            canvas.restore();
        }
    }

    /**
     * The texture is drawn normally, the wave bitmap window is then drawn with DST_IN so only
     * texture pixels under the wave's filled area keep their alpha, and the result is scaled into
     * ringBounds.
     */
    private void drawFrontWave(Canvas canvas) {
        // Clears the previous frame, since DST_IN only removes alpha and would otherwise keep old
        // pixels inside the shape.
        frontClipBitmap.eraseColor(0);
        Canvas frontCanvas = new Canvas(frontClipBitmap);
        frontCanvas.setDrawFilter(drawFilter);
        frontCanvas.drawBitmap(frontWaveSource, null, sourceBounds, bitmapPaint);
        bitmapPaint.setXfermode(maskXfermode);
        frontCanvas.drawBitmap(frontWaveBitmap, frontWaveRect, sourceBounds, bitmapPaint);
        // Must be cleared before drawing to the view, or the scratch bitmap would be
        // DST_IN-composited against everything already on screen.
        bitmapPaint.setXfermode(null);
        canvas.drawBitmap(frontClipBitmap, null, ringBounds, bitmapPaint);
    }

    /**
     * Same steps as drawFrontWave, using the back texture, wave bitmap, window and scratch bitmap.
     */
    private void drawBackWave(Canvas canvas) {
        backClipBitmap.eraseColor(0);
        Canvas backCanvas = new Canvas(backClipBitmap);
        backCanvas.setDrawFilter(drawFilter);
        backCanvas.drawBitmap(backWaveSource, null, sourceBounds, bitmapPaint);
        bitmapPaint.setXfermode(maskXfermode);
        backCanvas.drawBitmap(backWaveBitmap, backWaveRect, sourceBounds, bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawBitmap(backClipBitmap, null, ringBounds, bitmapPaint);
    }

    /**
     * Fills everything below a wave curve in the whole wide bitmap. Example: width 400 and
     * waveCount 1 give a segment of 200; the curves run 0→400 with controls at x=200 and 400→800
     * with controls at x=600, each control pair at waveLevel ∓ offset.
     */
    private void drawWave(Bitmap bitmap, int offset) {
        // Only the alpha matters, because the bitmap is used purely as a DST_IN mask.
        fillPaint.setColor(Color.parseColor("#ff0000"));
        bitmap.eraseColor(0);
        Canvas waveCanvas = new Canvas(bitmap);
        wavePath.reset();
        waveSegmentWidth = waveBitmapWidth / waveCount / 2;
        wavePath.moveTo(0, waveLevel);
        for (int i = 0; i < waveCount + 1; i++) {
            int moveDistance = 2 * waveSegmentWidth * i;
            // A positive offset lifts the first half of each period and sinks the second; a
            // negative offset mirrors this, which is how the animators make the wave rock.
            wavePath.cubicTo(moveDistance + waveSegmentWidth, waveLevel - offset, moveDistance + waveSegmentWidth, waveLevel + offset, moveDistance + waveBitmapWidth, waveLevel);
        }
        // Closing along the bottom edge fills the area under the curve, so the masked texture
        // shows from waveLevel down.
        wavePath.lineTo(waveBitmapWidth * (1 + waveCount), waveBitmapHeight);
        wavePath.lineTo(0, waveBitmapHeight);
        wavePath.close();
        waveCanvas.drawPath(wavePath, fillPaint);
    }

    /**
     * A null response is ignored. In warning mode the stored percent is kept, but the waves are
     * still refreshed.
     */
    @Override
    public void onDietSelected(HomeDietModelResponse it) {
        if (it != null) {
            boolean wasWarning = warningMode;
            warningMode = it.isBWarning();
            if (!warningMode) {
                // Truncates: a ratio of 0.456 gives 45.
                int value = (int) (it.getIntakeRatio() * 100.0);
                // An unchanged percent returns early and skips the redraw, unless the view leaves
                // warning mode and the waves must replace the alert layer. The raw value is
                // compared before clamping, so repeated out-of-range ratios such as 150 are also
                // caught here.
                if (value != intakePercent) {
                    intakePercent = value;
                } else if (!wasWarning) {
                    return;
                }
                // Example: a ratio of 1.5 gives 150, which is stored and then held at 100, so a
                // later 1.5 differs from the stored 100 and redraws again.
                if (intakePercent > 100) {
                    intakePercent = 100;
                } else if (intakePercent < 0) {
                    intakePercent = 0;
                }
            }
            refreshWaves();
        }
    }

    /**
     * values needs at least three entries; after dividing by standard gravity and negating, each
     * component is held within -1..1.
     */
    void setRotate(float[] values) {
        System.arraycopy(values, 0, gravityValues, 0, gravityValues.length);
        gravityValues[0] = -gravityValues[0] / SensorManager.GRAVITY_EARTH;
        gravityValues[1] = -gravityValues[1] / SensorManager.GRAVITY_EARTH;
        gravityValues[2] = -gravityValues[2] / SensorManager.GRAVITY_EARTH;
        if (gravityValues[0] > 1) gravityValues[0] = 1;
        if (gravityValues[0] < -1) gravityValues[0] = -1;
        if (gravityValues[1] > 1) gravityValues[1] = 1;
        if (gravityValues[1] < -1) gravityValues[1] = -1;
        if (gravityValues[2] > 1) gravityValues[2] = 1;
        if (gravityValues[2] < -1) gravityValues[2] = -1;
        // Tilt in whole degrees from the first and third components. Example: raw (0, 0, 9.81)
        // gives atan2(0, 1) = 0, and raw (9.81, 0, 0) gives atan2(1, 0) = 90.
        int tmp = (int) (Math.atan2(-gravityValues[0], -gravityValues[2]) * 180 / Math.PI);
        // An unchanged angle skips the invalidate.
        if (tmp == rotateAngle) {
            return;
        } else {
            setRotate(tmp);
        }
    }

    /**
     * Sets the wave rotation in degrees. Invalidates unless both animating flags are set, in which
     * case the animator listeners already post a redraw each frame.
     */
    void setRotate(int angle) {
        rotateAngle = angle;
        if (!backAnimating || !frontAnimating) {
            postInvalidate();
        }
    }

    /**
     * Reuses the animator once it has been built and only restarts it if it is not running; the
     * first call builds a one-second, endlessly reversing sweep of the offset from +60 to -60.
     */
    private void startBackAnimator() {
        if (backWaveAnimator != null) {
            if (!backWaveAnimator.isStarted()) {
                backWaveAnimator.start();
            }
        } else {
            backWaveAnimator = ValueAnimator.ofInt(waveAmplitude, -waveAmplitude);
            backWaveAnimator.setDuration(1000);
            backWaveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            backWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            backWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Each frame repaints the whole wave bitmap with the new offset, then slides the
                // window one pixel.
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    backWaveOffset = value;
                    drawWave(backWaveBitmap, backWaveOffset);
                    // The slide is counted in frames, not time, so the drift speed follows the
                    // frame rate; it wraps to 0 at one ring width, which keeps the window inside
                    // the wide bitmap.
                    backWaveShift += 1;
                    if (backWaveShift >= waveBitmapWidth) {
                        backWaveShift = 0;
                    }
                    updateRects();
                    postInvalidate();
                }
            });
            // Eases at each end of the sweep, so the back curve lingers at its peaks while the
            // front one moves linearly.
            backWaveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            backWaveAnimator.start();
        }
        backAnimating = true;
    }

    /**
     * Both layers are started together; each call is a no-op for an animator that is already
     * running.
     */
    void startAnimations() {
        startBackAnimator();
        startFrontAnimator();
    }

    /**
     * Same as startBackAnimator but for the front fields, with a linear interpolator.
     */
    private void startFrontAnimator() {
        if (frontWaveAnimator != null) {
            if (!frontWaveAnimator.isStarted()) {
                frontWaveAnimator.start();
            }
        } else {
            frontWaveAnimator = ValueAnimator.ofInt(waveAmplitude, -waveAmplitude);
            frontWaveAnimator.setDuration(1000);
            frontWaveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            frontWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            frontWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    frontWaveOffset = value;
                    drawWave(frontWaveBitmap, frontWaveOffset);
                    frontWaveShift += 1;
                    if (frontWaveShift >= waveBitmapWidth) {
                        frontWaveShift = 0;
                    }
                    updateRects();
                    postInvalidate();
                }
            });
            frontWaveAnimator.setInterpolator(new LinearInterpolator());
            frontWaveAnimator.start();
        }
        frontAnimating = true;
    }

    /**
     * end() finishes a running animator; because isStarted() is false afterwards, a later start
     * call restarts the same instance.
     */
    void stopFrontAnimator() {
        if (frontWaveAnimator != null && frontWaveAnimator.isStarted()) {
            frontWaveAnimator.end();
            backAnimating = false;
        }
    }

    void stopBackAnimator() {
        if (backWaveAnimator != null && backWaveAnimator.isStarted()) {
            backWaveAnimator.end();
            frontAnimating = false;
        }
    }

    void stopAnimations() {
        stopFrontAnimator();
        stopBackAnimator();
    }

    /**
     * Uses the wave bitmaps that ensureBitmaps creates during measuring, so call it only after the
     * view has been measured.
     */
    void refreshWaves() {
        updateWaveLevel();
        drawWave(frontWaveBitmap, frontWaveOffset);
        drawWave(backWaveBitmap, backWaveOffset);
        postInvalidate();
    }

    /**
     * Example: a height of 450 at 40 percent gives 450 * 60 / 100 = 270, so the bottom 180 pixels
     * are filled.
     */
    private void updateWaveLevel() {
        waveLevel = waveBitmapHeight * (100 - intakePercent) / 100;
        postInvalidate();
    }

    /**
     * Stores the layout, wave, rotation and mode fields so the gauge can come back without waiting
     * for new data.
     */
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.intakePercent = intakePercent;
        savedState.waveLevel = waveLevel;
        savedState.waveAmplitude = waveAmplitude;
        savedState.frontWaveOffset = frontWaveOffset;
        savedState.backWaveOffset = backWaveOffset;
        savedState.waveCount = waveCount;
        savedState.ringLayerHeight = ringLayerHeight;
        savedState.ringLayerWidth = ringLayerWidth;
        savedState.outerLayerWidth = outerLayerWidth;
        savedState.outerLayerHeight = outerLayerHeight;
        savedState.verticalInset = verticalInset;
        savedState.horizontalInset = horizontalInset;
        savedState.waveBitmapHeight = waveBitmapHeight;
        savedState.waveBitmapWidth = waveBitmapWidth;
        savedState.viewHeight = viewHeight;
        savedState.viewWidth = viewWidth;
        savedState.waveSegmentWidth = waveSegmentWidth;
        savedState.ringBounds = ringBounds;
        savedState.sourceBounds = sourceBounds;
        savedState.frontWaveRect = frontWaveRect;
        savedState.backWaveRect = backWaveRect;
        savedState.fullBounds = fullBounds;
        savedState.phaseStep = phaseStep;
        savedState.phaseStep = phaseStep;
        savedState.rotateAngle = rotateAngle;
        savedState.backWaveShift = backWaveShift;
        savedState.frontWaveShift = frontWaveShift;
        savedState.warningMode = warningMode;
        savedState.backAnimating = backAnimating;
        savedState.frontAnimating = frontAnimating;
        savedState.gravityValues = gravityValues;
        return savedState;
    }

    /**
     * After the fields come back, ensureBitmaps rebuilds any scratch or wave bitmaps that are
     * missing or no longer match the restored size.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        try {
            super.onRestoreInstanceState(savedState);
        }catch (Exception e){

        }
        intakePercent = savedState.intakePercent;
        waveLevel = savedState.waveLevel;
        waveAmplitude = savedState.waveAmplitude;
        frontWaveOffset = savedState.frontWaveOffset;
        backWaveOffset = savedState.backWaveOffset;
        waveCount = savedState.waveCount;
        ringLayerHeight = savedState.ringLayerHeight;
        ringLayerWidth = savedState.ringLayerWidth;
        outerLayerWidth = savedState.outerLayerWidth;
        outerLayerHeight = savedState.outerLayerHeight;
        verticalInset = savedState.verticalInset;
        horizontalInset = savedState.horizontalInset;
        waveBitmapHeight = savedState.waveBitmapHeight;
        waveBitmapWidth = savedState.waveBitmapWidth;
        viewHeight = savedState.viewHeight;
        viewWidth = savedState.viewWidth;
        waveSegmentWidth = savedState.waveSegmentWidth;
        ringBounds = savedState.ringBounds;
        sourceBounds = savedState.sourceBounds;
        frontWaveRect = savedState.frontWaveRect;
        backWaveRect = savedState.backWaveRect;
        fullBounds = savedState.fullBounds;
        phaseStep = savedState.phaseStep;
        phaseStep = savedState.phaseStep;
        rotateAngle = savedState.rotateAngle;
        backWaveShift = savedState.backWaveShift;
        frontWaveShift = savedState.frontWaveShift;
        warningMode = savedState.warningMode;
        backAnimating = savedState.backAnimating;
        frontAnimating = savedState.frontAnimating;
        gravityValues = savedState.gravityValues;
        ensureBitmaps();
    }

    /**
     * Selection by position has no effect on this view.
     */
    @Override
    public void onDietSelectedAt(HomeDietModelResponse response, int position) {
    }

    /**
     * The framework base is given EMPTY_STATE, while the real parent state is kept in parentState
     * and written first.
     */
    static class SavedState extends BaseSavedState {
        Parcelable parentState;
        float intakePercent = 0;
        float waveLevel = 0;
        int waveAmplitude = 60;
        int frontWaveOffset = waveAmplitude;
        int backWaveOffset = waveAmplitude;
        int waveCount = 1;
        int ringLayerWidth;
        int ringLayerHeight;
        int outerLayerWidth;
        int outerLayerHeight;

        int verticalInset;
        int horizontalInset;

        int waveBitmapHeight;
        int waveBitmapWidth;

        int phaseStep = 40;
        int viewHeight;
        int viewWidth;
        int waveSegmentWidth;

        int rotateAngle = 0;


        RectF ringBounds;
        RectF sourceBounds;
        Rect frontWaveRect;
        Rect backWaveRect;
        RectF fullBounds;
        int backWaveShift = 4 * phaseStep;
        int frontWaveShift = phaseStep;

        boolean warningMode = false;
        boolean backAnimating = false;
        boolean frontAnimating = false;
        float[] gravityValues = new float[3];


        /**
         * Reads the fields in exactly the order writeToParcel writes them; any change to one must
         * be mirrored in the other.
         */
        protected SavedState(Parcel in) {
            super(in);
            this.parentState = in.readParcelable(SavedState.class.getClassLoader());
            this.intakePercent = in.readFloat();
            this.waveLevel = in.readFloat();
            this.waveAmplitude = in.readInt();
            this.frontWaveOffset = in.readInt();
            this.backWaveOffset = in.readInt();
            this.waveCount = in.readInt();
            this.ringLayerWidth = in.readInt();
            this.ringLayerHeight = in.readInt();
            this.outerLayerWidth = in.readInt();
            this.outerLayerHeight = in.readInt();
            this.verticalInset = in.readInt();
            this.horizontalInset = in.readInt();
            this.waveBitmapHeight = in.readInt();
            this.waveBitmapWidth = in.readInt();
            this.viewHeight = in.readInt();
            this.viewWidth = in.readInt();
            this.waveSegmentWidth = in.readInt();
            this.ringBounds = in.readParcelable(RectF.class.getClassLoader());
            this.sourceBounds = in.readParcelable(RectF.class.getClassLoader());
            this.frontWaveRect = in.readParcelable(Rect.class.getClassLoader());
            this.backWaveRect = in.readParcelable(Rect.class.getClassLoader());
            this.fullBounds = in.readParcelable(RectF.class.getClassLoader());
            this.phaseStep = in.readInt();
            this.rotateAngle = in.readInt();
            this.backWaveShift = in.readInt();
            this.frontWaveShift = in.readInt();
            this.warningMode = in.readByte() != 0;
            this.backAnimating = in.readByte() != 0;
            this.frontAnimating = in.readByte() != 0;
            this.gravityValues = in.createFloatArray();
        }

        /**
         * Used when saving; the parcel constructor is used when the framework recreates the state.
         */
        SavedState(Parcelable superState) {
            super(EMPTY_STATE);
            this.parentState = superState;
        }

        /**
         * The field order here defines the parcel layout read back by the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(this.parentState, flags);
            out.writeFloat(this.intakePercent);
            out.writeFloat(this.waveLevel);
            out.writeInt(this.waveAmplitude);
            out.writeInt(this.frontWaveOffset);
            out.writeInt(this.backWaveOffset);
            out.writeInt(this.waveCount);
            out.writeInt(this.ringLayerWidth);
            out.writeInt(this.ringLayerHeight);
            out.writeInt(this.outerLayerWidth);
            out.writeInt(this.outerLayerHeight);
            out.writeInt(this.verticalInset);
            out.writeInt(this.horizontalInset);
            out.writeInt(this.waveBitmapHeight);
            out.writeInt(this.waveBitmapWidth);
            out.writeInt(this.viewHeight);
            out.writeInt(this.viewWidth);
            out.writeInt(this.waveSegmentWidth);
            out.writeParcelable(this.ringBounds, flags);
            out.writeParcelable(this.sourceBounds, flags);
            out.writeParcelable(this.frontWaveRect, flags);
            out.writeParcelable(this.backWaveRect, flags);
            out.writeParcelable(this.fullBounds, flags);
            out.writeInt(this.phaseStep);
            out.writeInt(this.rotateAngle);
            out.writeInt(this.backWaveShift);
            out.writeInt(this.frontWaveShift);
            out.writeByte((byte) (this.warningMode ? 1 : 0));
            out.writeByte((byte) (this.backAnimating ? 1 : 0));
            out.writeByte((byte) (this.frontAnimating ? 1 : 0));
            out.writeFloatArray(this.gravityValues);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The framework uses this static creator to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

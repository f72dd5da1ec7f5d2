/*
 * Glide bitmap transformation that blurs images with RenderScript, optionally tinting them first
 * with an overlay color. Radii above the 25-pixel limit of ScriptIntrinsicBlur are emulated: the
 * constructor turns the excess into a downscale factor, and transform draws the source shrunk by
 * that factor, blurs it at radius 25 and scales the result back up. The Builder collects a radius
 * and a color and passes them to the same constructor.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.support.annotation.FloatRange;

public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private static final String ID = "com.lormevio.sports.fitness.base.BlurTransformation";

    public static final float DEFAULT_RADIUS = 25;
    /**
     * This is the largest radius that ScriptIntrinsicBlur accepts.
     */
    public static final float MAX_RADIUS = 25;

    private static final float DEFAULT_SCALE = 1;

    /**
     * Divisor for the working bitmap size; it stays 1 unless the requested radius exceeds
     * MAX_RADIUS.
     */
    private float scale = DEFAULT_SCALE;
    private float radius;
    private int overlayColor;
    private Context context;

    public BlurTransformation(Context context, @FloatRange(from=0) float radius, int overlayColor) {
        super(context);
        this.context = context;
        // For radius 50, scale becomes 2 and radius becomes 25: blurring at half size with radius
        // 25 approximates a radius-50 blur at full size.
        if (radius > MAX_RADIUS) {
            scale = radius / MAX_RADIUS;
            this.radius = MAX_RADIUS;
        }else {
            this.radius = radius;
        }
        this.overlayColor = overlayColor;
    }

    public BlurTransformation(Context context, @FloatRange(from=0)float radius){
        // Overlay color 0 is fully transparent, so drawing it changes nothing and the image is not
        // tinted.
        this(context, radius, 0);
    }

    public BlurTransformation(Context context){
        this(context, DEFAULT_RADIUS);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        long startTime = System.currentTimeMillis();
        // True when scale stays at its default of 1, so no scaling is needed.
        boolean noScaling = (scale == DEFAULT_SCALE);
        int scaledWidth = toTransform.getWidth();
        int scaledHeight = toTransform.getHeight();
        int width = scaledWidth;
        int height = scaledHeight;
        if (!noScaling) {
            // These values are truncated to integers: with scale 2, a 1001 x 600 source gives a
            // 500 x 300 working bitmap.
            scaledWidth = (int) (width / scale);
            scaledHeight = (int) (height / scale);
        }
        // A pooled bitmap of the working size is reused when one is available; otherwise a new one
        // is allocated.
        android.graphics.Bitmap bitmap = pool.get(scaledWidth, scaledHeight, android.graphics.Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = android.graphics.Bitmap.createBitmap(scaledWidth, scaledHeight, android.graphics.Bitmap.Config.ARGB_8888);
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (scale != DEFAULT_SCALE) {
            // The canvas scale makes the full-size source, drawn at the origin, fit exactly into
            // the smaller working bitmap.
            canvas.scale(1 / scale, 1 / scale);
        }
        android.graphics.Paint paint = new android.graphics.Paint();
        // Bitmap filtering smooths the downscale, so the shrunk image has fewer aliasing artifacts
        // before it is blurred.
        paint.setFlags(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // The overlay is drawn onto the image before the blur, so the tint is blurred together
        // with it.
        canvas.drawColor(overlayColor);

        //视觉效果矫正
        android.renderscript.RenderScript rs = android.renderscript.RenderScript.create(this.context);
        android.renderscript.Allocation overlayAlloc = android.renderscript.Allocation.createFromBitmap(rs, bitmap, android.renderscript.Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        android.renderscript.Allocation blurredAlloc = android.renderscript.Allocation.createTyped(rs, overlayAlloc.getType());

        android.renderscript.ScriptIntrinsicBlur blurScript = android.renderscript.ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setInput(overlayAlloc);
        blurScript.setRadius(radius);
        blurScript.forEach(blurredAlloc);
        // The blurred result overwrites the working bitmap.
        blurredAlloc.copyTo(bitmap);

        blurredAlloc.destroy();
        overlayAlloc.destroy();
        rs.destroy();

        if (noScaling) {
            //不需要缩放的时候
            Logger.info("BlurBitmapTransformation", "needScaled = "+noScaling+" ，耗时 "+(System.currentTimeMillis()-startTime));
            return bitmap;
        } else {
            // Scales the blurred working bitmap back to the source's size; the working bitmap is
            // then recycled instead of being returned to the pool.
            android.graphics.Bitmap scaledBitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            Logger.info("BlurBitmapTransformation", "耗时 "+(System.currentTimeMillis()-startTime));
            return scaledBitmap;
        }
    }

    @Override
    public String getId() {
        // The id includes the current time in milliseconds, so ids taken at different moments
        // differ even for the same radius and color. The radius here is the clamped value, so
        // requests for 30 and 50 both appear as 25.
        return ID + "-" + radius + "-" + overlayColor + "-" + System.currentTimeMillis();
    }

    /**
     * Fluent builder in which radius defaults to DEFAULT_RADIUS and overlay color to 0. Radii
     * above MAX_RADIUS are not rejected here; the constructor turns them into downscaling.
     */
    public static class Builder {
        private float radius = DEFAULT_RADIUS;
        private int overlayColor = 0;
        private Context context;

        public Builder(Context context){
            // Holding the application context rather than the passed one keeps the transformation
            // from referencing an activity.
            this.context = context.getApplicationContext();
        }

        public float getRadius() {
            return radius;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public int getOverlayColor() {
            return overlayColor;
        }

        public Builder setOverlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public BlurTransformation build(){
            return new BlurTransformation(context, this.radius, this.overlayColor);
        }

    }
}

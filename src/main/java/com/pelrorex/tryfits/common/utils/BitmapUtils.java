/*
 * Static helpers for Android bitmaps and views: mirroring, rescaling, sampled decoding from a
 * file, view capture, RenderScript blur, PNG saving, and sizing from the screen width or from a
 * "WxH" ratio string. The methods do not depend on one another and keep no state; each works only
 * on its arguments. Most return a new bitmap and leave the input alone, but blurBitmap writes into
 * the bitmap passed in and scaleBitmap can recycle its input, so callers must know which object
 * they own afterwards.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns a new ARGB_8888 bitmap of the same size that holds a left-right mirror image of the
     * input; the input is left unchanged.
     */
    public static Bitmap flipHorizontal(Bitmap originBitmap) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        Matrix m = new Matrix();
        m.postScale(-1, 1);   //镜像水平翻转
        // The matrix maps x to -x, and createBitmap moves the transformed bounds back to the
        // origin, so dstbmp has the original size and the rects on the next line copy it
        // one-to-one.
        Bitmap dstbmp = Bitmap.createBitmap(originBitmap, 0, 0, w, h, m, true);
        canvas.drawBitmap(dstbmp, new Rect(0, 0, dstbmp.getWidth(), dstbmp.getHeight()), new Rect(0, 0, w, h), null);
        return resultBitmap;
    }


    /**
     * Reads the full width in pixels of the default display through the WindowManager of the given
     * context.
     */
    public static int getScreenWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Gives the height the bitmap would have if stretched to the screen width with its aspect
     * ratio kept; for example, a 400x300 bitmap on a 1080-pixel-wide screen gives 300 * 1080 / 400
     * = 810.
     */
    public static int getScaledHeight(Bitmap bmp, Context context) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // Multiplying before dividing keeps integer precision, and the result is truncated toward
        // zero.
        return height * screenWidth / width;
    }

    /**
     * Sets the view's layout size to the given width and a height derived from a ratio string such
     * as "16x9"; with width 720 that gives 720 * 9 / 16 = 405. A null string, a string without
     * exactly two parts, or an empty part leaves the layout unchanged.
     */
    public static void applyAspectRatio(Context context, ImageView imageView, String aspectRatio, int width) {
        if (aspectRatio == null) {
            return;
        }
        String[] ratios = aspectRatio.split("x");

        if (ratios.length != 2) {
            return;
        }

        String ratioWidth = ratios[0];
        if (ratioWidth == null || ratioWidth.equals("")) {
            return;
        }
        String ratioHeight = ratios[1];
        if (ratioHeight == null || ratioHeight.equals("")) {
            return;
        }
        // Non-numeric parts make parseFloat throw NumberFormatException, which this method does
        // not catch.
        float iRatioWidth = Float.parseFloat(ratioWidth);
        float iRatioHeight = Float.parseFloat(ratioHeight);


        float height = width * iRatioHeight / iRatioWidth;

        // The existing layout params object is edited and then set back on the view so that a new
        // layout pass is requested.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = (int) height;

        imageView.setLayoutParams(layoutParams);

    }

    /**
     * Stretches the whole bitmap to newWidth x newHeight with filtering; note that height comes
     * before width in the parameters. For a 200x100 source and a 100x100 target, the scale factors
     * are 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap origin, boolean recycleOrigin, int newHeight, int newWidth) {
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / (float) width, newHeight / (float) height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        // With recycleOrigin true, the source's pixels are freed, so the caller must not draw or
        // read the source afterwards.
        if (recycleOrigin) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Decode a downsampled image from a file; the sample size is chosen so that
     * the given dimensions shrink to about 300 pixels
     *
     * @param imageFile file name of image
     * @return thumbnail image object, or null if decoding failed
     */
    public static Bitmap createBitmapThumbnail(String imageFile, int thumbnailWidth,
                                               int thumbnailHeight) {
        FileInputStream input = null;
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            input = new FileInputStream(imageFile);
            FileDescriptor fd = input.getFD();

            // The first pass with inJustDecodeBounds only fills outWidth and outHeight and
            // allocates no pixels, so a file that cannot be decoded is detected cheaply.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            // image was canceled, abort the operation
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            int closestWidth = thumbnailWidth;
            // The sample size comes from the requested thumbnail size, not from the decoded image
            // size: 1080 x 720 gives max(ceil(3.6), ceil(2.4)) = 4, and any size up to 300 x 300
            // gives 1.
            int scaleFactor = (int) Math.max(Math.ceil(closestWidth * 1.0F / 300),
                    Math.ceil(thumbnailHeight * 1.0F / 300));

            // decode image with the correct sample size
            options.inSampleSize = scaleFactor;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (IOException ioException) {
            Logger.error("createBitmapThumbnail", ioException.toString());
        } catch (OutOfMemoryError exception) {
            Logger.error("createBitmapThumbnail", "Unable to decode file " + imageFile +
                    ". OutOfMemoryError.");
        } finally {
            // The stream, and with it the file descriptor used by both decode passes, is closed on
            // every path, including the early return.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    Log.e("createBitmapThumbnail", "", e1);
                }
            }
        }

        return bitmap;
    }

    // 截屏
    public static android.graphics.Bitmap captureView(Context context, android.view.View originView) {
        // The drawing cache is built explicitly so that getDrawingCache returns the current
        // content. It is copied with createBitmap before the cache is disabled, because disabling
        // the cache frees the cache bitmap.
        originView.setDrawingCacheEnabled(true);
        originView.buildDrawingCache();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(originView.getDrawingCache());
        originView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Blurs the given bitmap in place with RenderScript's intrinsic blur and returns that same
     * instance. ScriptIntrinsicBlur accepts radii above 0 and up to 25 and throws otherwise, and
     * the U8_4 element expects four bytes per pixel, as ARGB_8888 has.
     */
    public static android.graphics.Bitmap blurBitmap(Context context, android.graphics.Bitmap bitmap, float radius) {
        android.renderscript.RenderScript rs = android.renderscript.RenderScript.create(context);
        android.renderscript.Allocation overlayAlloc = android.renderscript.Allocation.createFromBitmap(rs, bitmap, android.renderscript.Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation has the same type and size as the input, so the result can be
        // copied straight back into the source bitmap.
        android.renderscript.Allocation blurredAlloc = android.renderscript.Allocation.createTyped(rs, overlayAlloc.getType());

        android.renderscript.ScriptIntrinsicBlur blurScript = android.renderscript.ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setInput(overlayAlloc);
        blurScript.setRadius(radius);
        blurScript.forEach(blurredAlloc);

        blurredAlloc.copyTo(bitmap);

        // The allocations and the RenderScript context are destroyed to release their native
        // resources, and a new context is created on every call.
        blurredAlloc.destroy();
        overlayAlloc.destroy();
        rs.destroy();

        return bitmap;

    }

    /**
     * Writes the bitmap as dir/fileName.png, replacing any existing file, and returns the absolute
     * path. It returns null only when the output stream cannot be opened; the path is returned
     * even if compressing or closing fails.
     */
    public static String saveBitmapAsPng(android.graphics.Bitmap bitmap, java.io.File dir, String fileName) {


        android.graphics.Bitmap.CompressFormat format = android.graphics.Bitmap.CompressFormat.PNG;

        java.io.File outFile = new java.io.File(dir, fileName + ".png");
        java.io.BufferedOutputStream os = null;
        try {
            if (outFile.exists()) {
                outFile.delete();
            }

            os = new java.io.BufferedOutputStream(new java.io.FileOutputStream(outFile));
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value of 70 has no effect. If the stream could not be
        // opened, the method has already returned null.
        bitmap.compress(format, 70, os);
        try {
            os.flush();
            os.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        return outFile.getAbsolutePath();


    }

}

/*
 * Keeps a list of stickers, each a bitmap with its own Matrix, drawn in list order so the last one
 * is on top. On down, onTouchEvent picks its target in this order: the delete button of the
 * selected sticker, then its handle, then the topmost sticker under the finger. Moves then
 * translate, or scale and rotate about the centre. current and mCurrentState decide whether the
 * frame and buttons are drawn. saveToFile reuses the same matrices, scaled by the ratio of photo
 * width to view width, so the saved image matches the on-screen layout.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker layer over the photo. Each added sticker can be dragged; the selected one shows a frame
 * with a delete button (top left) and a rotate/scale handle (bottom right). saveToFile draws the
 * background photo and the stickers, scaled to the photo size, into a JPEG.
 */
public class StikerView extends View {

    public enum StikerState {
        /**
         * CANCLE hides the frame and clears the selection; both other states draw the frame
         * whenever a sticker is selected.
         */
        NORMAL, EDIT, CANCLE
    }

    private static class Stiker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Stiker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Returns the mapped corners as x,y pairs in the order top-left, top-right, bottom-right,
         * bottom-left of the bitmap, so indices 0,1 and 4,5 follow the sticker through rotation.
         */
        float[] corners() {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float[] points = {0, 0, w, 0, w, h, 0, h};
            matrix.mapPoints(points);
            return points;
        }

        PointF center() {
            float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
            matrix.mapPoints(point);
            return new PointF(point[0], point[1]);
        }

        /**
         * Hit test in bitmap space: the touch is mapped back through the inverse matrix and
         * checked against the bitmap bounds. A matrix that cannot be inverted, such as one scaled
         * to zero, never matches.
         */
        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    private final List<Stiker> stikers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The button radius is 12 dp; touches within 1.5 times this, 18 dp, count as hitting a button.
     */
    private final float buttonRadius;
    /**
     * The selected sticker; it is either an entry of stikers or null.
     */
    private Stiker current;
    private StikerState mCurrentState = StikerState.NORMAL;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StikerView(Context context) {
        this(context, null);
    }

    public StikerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        buttonRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        buttonPaint.setStrokeWidth(2 * density);
    }

    /**
     * Adds a sticker in the middle of the view at most half the view wide, and selects it.
     */
    public void setStikerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Stiker stiker = new Stiker(bitmap);
        float scale = 1f;
        // Example: in a 1080 px wide view, an 800 px bitmap gets scale 540/800 = 0.675, so it is
        // 540 px wide and its left edge lands at 270.
        if (getWidth() > 0 && bitmap.getWidth() > getWidth() / 2f) {
            scale = getWidth() / 2f / bitmap.getWidth();
        }
        // Scaling comes first, then the translation by the scaled size, so the offset centres the
        // scaled bitmap.
        stiker.matrix.postScale(scale, scale);
        stiker.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        stikers.add(stiker);
        current = stiker;
        mCurrentState = StikerState.EDIT;
        invalidate();
    }

    public void setmCurrentState(StikerState state) {
        this.mCurrentState = state;
        if (state == StikerState.CANCLE) {
            current = null;
        }
        invalidate();
    }

    public void saveToFile(File out, Bitmap background) throws IOException {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, bitmapPaint);
        // Example: a 2160 px photo shown in a 1080 px view gives scale 2, so a sticker drawn 540
        // px wide at x 270 is saved 1080 px wide at x 540. One factor serves both axes.
        float scale = getWidth() > 0 ? background.getWidth() / (float) getWidth() : 1f;
        Matrix matrix = new Matrix();
        for (Stiker stiker : stikers) {
            matrix.set(stiker.matrix);
            // postScale about the origin scales positions and sizes alike.
            matrix.postScale(scale, scale);
            canvas.drawBitmap(stiker.bitmap, matrix, bitmapPaint);
        }
        FileOutputStream stream = new FileOutputStream(out);
        // The stream is closed and the result bitmap recycled even when compressing throws. Only
        // the sticker bitmaps are drawn, so the frame and buttons never reach the file.
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
        } finally {
            stream.close();
            result.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stiker stiker : stikers) {
            canvas.drawBitmap(stiker.bitmap, stiker.matrix, bitmapPaint);
        }
        if (current != null && mCurrentState != StikerState.CANCLE) {
            float[] c = current.corners();
            for (int i = 0; i < 4; i++) {
                // Wraps from the last corner back to the first to close the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint);
            }
            // Delete sits on the mapped top-left corner and the rotate/scale handle on the mapped
            // bottom-right one.
            drawDeleteButton(canvas, c[0], c[1]);
            drawHandle(canvas, c[4], c[5]);
        }
    }

    private void drawDeleteButton(Canvas canvas, float x, float y) {
        buttonPaint.setColor(Color.parseColor("#E64340"));
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);
        buttonPaint.setColor(Color.WHITE);
        float d = buttonRadius * 0.4f;
        canvas.drawLine(x - d, y - d, x + d, y + d, buttonPaint);
        canvas.drawLine(x - d, y + d, x + d, y - d, buttonPaint);
    }

    private void drawHandle(Canvas canvas, float x, float y) {
        buttonPaint.setColor(Color.parseColor("#FFC000"));
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);
        buttonPaint.setColor(Color.WHITE);
        float d = buttonRadius * 0.4f;
        canvas.drawLine(x - d, y - d, x + d, y + d, buttonPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= buttonRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no mode. Buttons are checked before sticker bodies, so
                // a button overlapping another sticker still wins.
                mode = MODE_NONE;
                if (current != null && mCurrentState != StikerState.CANCLE) {
                    float[] c = current.corners();
                    if (near(x, y, c[0], c[1])) {
                        // Deleting consumes the down but leaves current null, so the following
                        // moves return false.
                        stikers.remove(current);
                        current = null;
                        invalidate();
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mode = MODE_ROTATE_SCALE;
                    }
                }
                if (mode == MODE_NONE) {
                    current = null;
                    // Walking from the end tests the topmost sticker first.
                    for (int i = stikers.size() - 1; i >= 0; i--) {
                        if (stikers.get(i).contains(x, y)) {
                            current = stikers.get(i);
                            // the touched sticker comes to the front
                            stikers.remove(i);
                            stikers.add(current);
                            mode = MODE_DRAG;
                            break;
                        }
                    }
                }
                mCurrentState = current != null ? StikerState.EDIT : StikerState.NORMAL;
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when nothing was hit declines the rest of the gesture, so
                // touches pass to views underneath.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                if (mode == MODE_DRAG) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_ROTATE_SCALE) {
                    // The centre is recomputed on every move, but scaling and rotating about it
                    // leave it in place, so it stays fixed during the gesture.
                    PointF center = current.center();
                    double oldDistance = Math.hypot(lastX - center.x, lastY - center.y);
                    double newDistance = Math.hypot(x - center.x, y - center.y);
                    // A finger exactly on the centre gives a zero distance; skipping the scale
                    // avoids dividing by it.
                    if (oldDistance > 0) {
                        // Example: with centre (100, 100), last point (150, 100) and new point
                        // (100, 160), distances 50 and 60 give scale 1.2. Angles 0 and 90 degrees
                        // give a 90-degree turn, clockwise on screen since y grows downwards.
                        float scale = (float) (newDistance / oldDistance);
                        current.matrix.postScale(scale, scale, center.x, center.y);
                    }
                    double oldAngle = Math.toDegrees(Math.atan2(lastY - center.y, lastX - center.x));
                    double newAngle = Math.toDegrees(Math.atan2(y - center.y, x - center.x));
                    current.matrix.postRotate((float) (newAngle - oldAngle), center.x, center.y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                // Ending the gesture keeps the selection; only the mode is cleared.
                return current != null;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws a FrameLayout's children with rounded corners, each corner with its own radius. Radii come
 * from the RoundAngleFrameLayout styleable attributes. dispatchDraw renders the children into an
 * offscreen layer, and each corner method then fills the area between the corner and its quarter
 * circle with a DST_OUT paint, which clears those pixels. Restoring the layer composites the
 * result, and a corner whose radius is not above 0 stays square.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lormevio.sports.fitness.R;

/**
 * 圆角FrameLayout
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * Radii in pixels; they all stay 0 when the view is created without attributes.
     */
    private float topLeftRadius, topRightRadius;
    private float bottomLeftRadius, bottomRightRadius;

    /**
     * fillPaint erases corner pixels, while layerPaint composites the layer normally on restore.
     */
    private Paint fillPaint, layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Index 2 is the shared radius; indices 3, 4, 0 and 1 give top-left, top-right,
            // bottom-left and bottom-right and fall back to it when absent. A shared radius of 8dp
            // with top-left set to 0 leaves only the top-left corner square.
            float radius = ta.getDimension(2, 0);
            topLeftRadius = ta.getDimension(3, radius);
            topRightRadius = ta.getDimension(4, radius);
            bottomLeftRadius = ta.getDimension(0, radius);
            bottomRightRadius = ta.getDimension(1, radius);
            ta.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent, so this opaque fill
        // clears what lies under it; the white colour itself never shows.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /*
     * 用DST_OUT画笔在各角绘制弧形，擦除圆角以外的区域
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the erase to this view's own pixels; without it DST_OUT would also
        // clear whatever was drawn beneath on the same canvas.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint,
            Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // Children are drawn before the corners are cut, so the cut applies to their pixels.
        super.dispatchDraw(canvas);
        
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // restore composites the layer onto the canvas with layerPaint.
        canvas.restore();
    }

    /*-
     *         radius
     *              |-----|
     *              |      *-----
     *              |   *      |
     *              | *        |
     *              *          |
     *              | save     | height
     *              | path     |
     *              |          |
     *              |          |
     *              ------------
     *                 save path
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if(topLeftRadius > 0) {
            Path savePath = new Path();
            // The path goes from (0, r) up to the corner and across to (r, 0), then follows the
            // quarter circle centred at (r, r) back toward the left edge. With r = 20 the erased
            // area is the 20x20 corner square minus that quarter disc.
            savePath.moveTo(0, topLeftRadius);
            savePath.lineTo(0, 0);
            savePath.lineTo(topLeftRadius, 0);
            float diameter = topLeftRadius * 2;
            RectF arcRect = new RectF(0, 0, diameter, diameter);
            // The arc starts at the top point (r, 0), where the path already is, so arcTo adds no
            // extra line, and the negative sweep runs anticlockwise to the left point (0, r).
            savePath.arcTo(arcRect, -90, -90);
            savePath.close();
            canvas.drawPath(savePath, fillPaint);
        }
    }

    /*-
     *         width
     * ------------------------
     * |             *        | radius
     * |        *     |       |-------
     * |      *       |
     * |    *         |
     * |  *           |
     * | save path    |
     * |              |
     * |              |
     * ----------------
     */
    private void drawTopRightCorner(Canvas canvas) {
        if(topRightRadius > 0) {
            int width = getWidth();
            Path savePath = new Path();
            savePath.moveTo(width - topRightRadius, 0);
            savePath.lineTo(width, 0);
            savePath.lineTo(width, topRightRadius);
            float diameter = topRightRadius * 2;
            RectF arcRect = new RectF(width - diameter, 0, width, diameter);
            // The arc starts at its right point (width, r) and sweeps −90° back to its top point
            // (width − r, 0), meeting the path's first point.
            savePath.arcTo(arcRect, 0, -90);
            savePath.close();
            canvas.drawPath(savePath, fillPaint);
        }
    }

    /*-
     *         width
     * ------------------------
     * | save path    |
     * |              |
     * |              |
     * |              |
     * |  *           |
     * |    *         |
     * |      *       |
     * |        *     |
     * ------*----------------
     *  radius
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if(bottomLeftRadius > 0) {
            int height = getHeight();
            Path savePath = new Path();
            savePath.moveTo(0, height - bottomLeftRadius);
            savePath.lineTo(0, height);
            savePath.lineTo(bottomLeftRadius, height);
            float diameter = bottomLeftRadius * 2;
            RectF arcRect = new RectF(0, height - diameter, diameter, height);
            // The arc starts at its bottom point (r, height) and sweeps 90° clockwise to its left
            // point (0, height − r).
            savePath.arcTo(arcRect, 90, 90);
            savePath.close();
            canvas.drawPath(savePath, fillPaint);
        }
    }

    /*-
     *         radius
     *              |-----|
     *              |      *
     *              |        *
     *              |          *
     *              |          | save
     *              |          | path
     * ------------------*--------------
     *              |  save path   |
     *              |              |
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if(bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path savePath = new Path();
            savePath.moveTo(width - bottomRightRadius, height);
            savePath.lineTo(width, height);
            savePath.lineTo(width, height - bottomRightRadius);
            float diameter = bottomRightRadius * 2;
            RectF arcRect = new RectF(width - diameter, height - diameter, width, height);
            // The arc starts at its right point (width, height − r) and sweeps 90° clockwise to
            // its bottom point (width − r, height).
            savePath.arcTo(arcRect, 0, 90);
            savePath.close();
            canvas.drawPath(savePath, fillPaint);
        }
    }
}

/*
 * Lays out one RoundImageView child and paints a white disc and triangular pointer behind it. Both
 * onLayout and onDraw derive the geometry from the view size: the part of the height beyond the
 * width becomes the pointer. The pointer sits below the circle unless isPointerOnTop says above.
 * setAvatar loads the image with Glide and keeps the default avatar while loading and on error.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;

/**
 * A runner on the run-map ruler: the runner's round avatar in a white marker whose pointer points
 * down at the runner's position. A tap goes to the listener.
 */
public class RunnerImage extends FrameLayout {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    /**
     * The only child; onLayout positions it directly instead of using the FrameLayout layout.
     */
    protected RoundImageView avatarView;

    public RunnerImage(Context context) {
        this(context, null);
    }

    public RunnerImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunnerImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default. This enables the marker drawing, which happens
        // before the child is drawn, so the avatar sits on top.
        setWillNotDraw(false);
        markerPaint.setColor(Color.WHITE);
        avatarView = new RoundImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.default_avatar);
        addView(avatarView);
    }

    /**
     * True when the pointer sits above the avatar instead of below it.
     */
    protected boolean isPointerOnTop() {
        return false;
    }

    public void setListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setAvatar(String url) {
        Glide.with(getContext()).load(url).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).dontAnimate().into(avatarView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: a 64×80 view gives border 4, avatar size 56 and pointer height 16. With the
        // pointer below, the avatar spans x 4 to 60 and y 4 to 60, leaving a 4 px white ring.
        int border = Math.max(2, width / 16);
        int size = Math.min(width, height) - 2 * border;
        // A view no taller than it is wide gets no pointer.
        int pointerHeight = Math.max(0, height - width);
        int circleTop = isPointerOnTop() ? pointerHeight : 0;
        int x = (width - size) / 2;
        avatarView.layout(x, circleTop + border, x + size, circleTop + border + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        float pointerHeight = Math.max(0, height - width);
        float cy = isPointerOnTop() ? pointerHeight + radius : radius;
        canvas.drawCircle(width / 2f, cy, radius, markerPaint);
        if (pointerHeight > 0) {
            pointer.reset();
            float half = radius / 2f;
            if (isPointerOnTop()) {
                pointer.moveTo(width / 2f, 0);
                // Same 64×80 example with the pointer on top: the apex is at (32, 0), and the base
                // runs from x 16 to 48 at y 32, inside the disc centred at y 48.
                pointer.lineTo(width / 2f - half, pointerHeight + radius / 2f);
                pointer.lineTo(width / 2f + half, pointerHeight + radius / 2f);
            } else {
                // Pointer below: the apex is at (32, 80), and the base runs from x 16 to 48 at y
                // 48, half a radius under the disc centre at y 32, so the triangle merges into the
                // disc.
                pointer.moveTo(width / 2f, height);
                pointer.lineTo(width / 2f - half, height - pointerHeight - radius / 2f);
                pointer.lineTo(width / 2f + half, height - pointerHeight - radius / 2f);
            }
            pointer.close();
            canvas.drawPath(pointer, markerPaint);
        }
    }
}

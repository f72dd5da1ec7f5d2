package com.pelrorex.tryfits.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * Indeterminate material spinner drawable for loading rows; the parent view is only where the
 * drawable is shown, the support library drawable does the drawing and animation.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        // DEFAULT sets the standard stroke width and radius. The arc then cycles through the two
        // colours below, in order.
        setStyle(DEFAULT);
        setColorSchemeColors(Color.parseColor("#FFC000"), Color.parseColor("#999999"));
    }
}

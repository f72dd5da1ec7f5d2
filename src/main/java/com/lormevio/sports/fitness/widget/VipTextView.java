package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * User-name label that turns VIP-gold for VIP users and keeps its XML text colour otherwise.
 */
public class VipTextView extends AppCompatTextView {

    private static final int VIP_COLOR = Color.parseColor("#E1B580");

    private ColorStateList normalColors;

    public VipTextView(Context context) {
        this(context, null);
    }

    public VipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after super so XML textColor is included. Text colours set later from outside are
        // not captured here.
        normalColors = getTextColors();
    }

    /**
     * A null flag means the user is not VIP.
     */
    public void setVip(Boolean vip) {
        // vip is only unboxed after the null check.
        if (vip != null && vip) {
            setTextColor(VIP_COLOR);
        } else {
            setTextColor(normalColors);
        }
    }
}

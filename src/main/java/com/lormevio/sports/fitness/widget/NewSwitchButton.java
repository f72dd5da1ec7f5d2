package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the music list; the checked state and its listener are the CompoundButton ones.
 */
public class NewSwitchButton extends SwitchCompat {

    public NewSwitchButton(Context context) {
        super(context);
    }

    /**
     * The constructors only forward. Layout inflation uses this two-argument one.
     */
    public NewSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Restyles the EditText that NumberPicker adds as a child. Each addView overload calls the
 * superclass and then passes the child to styleChild, which sets that EditText's colour and size.
 * Other children keep the look NumberPicker gave them.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lormevio.sports.fitness.R;

/**
 * for 对NumberPicker做定制
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleChild(child);
    }

    public void styleChild(View child) {
        // Only EditText children change; the text colour comes from the text_color_black resource,
        // and the one-argument setTextSize is in sp.
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextColor(getResources().getColor(R.color.text_color_black));
            editText.setTextSize(20f);
        }
    }
}

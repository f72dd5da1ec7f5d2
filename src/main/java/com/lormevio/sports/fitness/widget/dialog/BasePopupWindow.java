/*
 * Base for bottom-sheet style popups. The Context constructor inflates the subclass layout, sets
 * it up as a full-width, focusable sheet with a dimmed backdrop that closes on an outside touch,
 * and then passes the inflated view to bindViews.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lormevio.sports.fitness.R;

public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        // getLayoutId and bindViews run from this constructor, before subclass field initialisers,
        // so they must not depend on subclass instance fields.
        initView(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        // This constructor and the ones below skip initView, leaving the popup without content.
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setupPopup(v);
        bindViews(v);
    }

    private void setupPopup(View v) {
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        // Outside touches dismiss the popup because a background drawable is also set below.
        setOutsideTouchable(true);
        // semi-transparent black backdrop
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View v);
}

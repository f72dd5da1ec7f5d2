/*
 * Extends the AppCompat edit text with a right-hand clear icon that shows only while the field
 * holds text, plus a back-key hook for a done listener. init picks and sizes the icon and attaches
 * a text watcher, so every text change passes through updateClearIcon. onTouchEvent treats a
 * finger lifted over the icon's strip as a clear, and onKeyPreIme hands the back key to the
 * listener before the input method sees it.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lormevio.sports.fitness.api.OnDoneListener;

/**
 * Search box with a clear icon on the right while it holds text; a tap on the icon empties it.
 * The back key while the box is being edited reports onDone to the listener, so the search page
 * closes with one press.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private OnDoneListener mListener;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable, so an icon given in the layout is kept as the clear icon;
        // otherwise a system icon is used.
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size, e.g. 40 px text gives a 48 px icon;
        // setCompoundDrawables draws only with bounds set.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = length() > 0 ? clearDrawable : null;
        // The drawables are swapped only when the icon's presence changes, and the left, top and
        // bottom drawables are kept as they were.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    public void setmListener(OnDoneListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the icon's left edge to the view's right edge; e.g. width
            // 600, right padding 20 and a 48 px icon give x >= 532. Only the lift is tested, so
            // the press itself still reaches super.
            int iconStart = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up is taken, and only when a listener is set. Returning true keeps the
        // input method from handling it; otherwise the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
            mListener.onDone();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

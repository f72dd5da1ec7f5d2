/*
 * Animates a run of single digits, each sliding up over the last. startCountingTo fills numbers
 * with the digits after a start value, then sets the per-digit interval and matching animation
 * lengths. It then sends the first message; the handler shows one digit per message and re-sends
 * after interval ms. Once count digits have appeared, it calls the listener's reset().
 */
package com.lormevio.sports.fitness.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ValueHolder;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.WeakHandler;

public class NumberTextSwitcher extends TextSwitcher {
    /**
     * Start value for startCounting; only setShowNum changes it, so digits shown while counting do
     * not move it.
     */
    private int currentNum = 0;
    private int interval = 100;
    private int count = 5;
    private int index = 0;
    private static final int MSG_ADVANCE = 100;
    private static final int MSG_FINISH = 101;
    private int[] numbers;
    private ValueHolder listener;

    public void setListener(ValueHolder listener) {
        this.listener = listener;
    }

    @SuppressLint("HandlerLeak")
    WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (index < count) {
                setText(numbers[index] + "");
                if (numbers[index] == 0 && listener != null) {
                    listener.update(listener.value);
                }
                index++;
                sendEmptyMessageDelayed(MSG_ADVANCE, interval);
            } else if (index == count && listener != null) {
                listener.reset();
            }
        }
    };

    public int getCurrentTextNum() {
        // Empty text reads as 0; other text must be a whole number or Integer.parseInt throws
        // NumberFormatException.
        CharSequence text = ((TextView) getCurrentView()).getText();
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else {
            return Integer.parseInt(text.toString());
        }
    }

    public NumberTextSwitcher(Context context) {
        this(context, null);
    }

    public NumberTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return getTextView();
            }
        });
        setupAnimations();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private TextView getTextView() {
        TextView t = new TextView(getContext());
        t.setTextColor(Color.BLACK);
        t.setTypeface(AppUtils.getBebasNeueTypeface(getContext()));
        t.setTextSize(23);
        return t;
    }

    public void setShowNum(int num) {
        currentNum = num;
        // setCurrentText changes the visible text without running the slide animations.
        setCurrentText(currentNum + "");
    }


    public void startCounting(int duration, int count) {
        startCountingTo(duration, currentNum, count);
    }

    public void startCountingTo(int duration, int animateNum, int count) {
        // A zero count reports completion at once through reset() and never reaches the division
        // below.
        if (count == 0) {
            if (listener != null) {
                listener.reset();
            }
            return;
        }
        // Integer division: a duration of 1000 with a count of 4 gives 250 ms per digit, and the
        // animations are rebuilt to that length.
        interval = duration / count;
        this.count = count;
        setupAnimations();
        // Drops a pending message from an earlier run so that two message chains cannot
        // interleave.
        handler.removeMessages(MSG_ADVANCE);
        index = 0;
        numbers = new int[count];
        for (int i = 0; i < numbers.length; i++) {
            // Digits wrap past 9: animateNum 7 with count 4 gives 8, 9, 0, 1.
            numbers[i] = (animateNum + i + 1) % 10;
        }
        handler.sendEmptyMessage(MSG_ADVANCE);
    }

    private void setupAnimations() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up_out);
        in.setDuration(interval);
        in.setInterpolator(new LinearInterpolator());
        out.setDuration(interval);
        out.setInterpolator(new LinearInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

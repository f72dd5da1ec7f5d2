/*
 * Shows a number as a row of per-digit NumberTextSwitcher views and animates it from an old value
 * toward old plus an added amount. setNumber rebuilds the row: its length comes from the sum, old
 * or add, and old's digits are right-aligned with blanks in front. Only the rightmost switcher is
 * started. A digit callback reporting position n advances the switcher at n − 1, and the rightmost
 * switcher's reset is passed on to the outer listener.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lormevio.sports.fitness.api.ValueHolder;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;

public class RollNumberSwitcher extends LinearLayout {
    /**
     * Outer callback; only its reset is called here.
     */
    ValueHolder listener;
    /**
     * Upper limit in ms for the rightmost digit's count.
     */
    int animDuration = 1200;
    /**
     * Step time in ms; it scales the rightmost digit's time by the amount added and times each
     * step passed to a left neighbour.
     */
    int reductionDuration = 250;
    int defaultRollCount = 8;
    ArrayList<NumberTextSwitcher> switchers = new ArrayList<>();

    public RollNumberSwitcher(Context context) {
        this(context, null);
    }

    public RollNumberSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollNumberSwitcher(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    void initView(Context context){
        setGravity(Gravity.CENTER);
    }

    public void setAnimDuration(int duration){
        animDuration = duration;
    }

    public void setReductionDuration(int duration){
        reductionDuration = duration;
    }

    public void setDefaultRollCount(int count){
        defaultRollCount = count;
    }

    public void setListener(ValueHolder listener) {
        this.listener = listener;
    }

    /**
     * Null arguments leave the row empty after the clear.
     */
    public void setNumber(Integer old, Integer add) {
        removeAllViews();
        switchers.clear();
        if(old != null && add != null) {
            char[] oldnums = old.toString().toCharArray();
            char[] newnums = add.toString().toCharArray();
            char[] sum = ("" + (old + add)).toCharArray();
            // The sum has more digits than both operands, for example 95 + 7 = 102: three
            // switchers with offset 1, so the first is blank and the others show 9 and 5.
            if (sum.length != oldnums.length && sum.length != newnums.length) {
                int offset = sum.length - oldnums.length;
                for (int c = 0; c < sum.length; ++c) {
                    NumberTextSwitcher switcher = new NumberTextSwitcher(getContext());
                    if(oldnums.length > (c - offset) && (c - offset) >= 0) {
                        // Subtracting '0' turns a digit character into its numeric value.
                        switcher.setShowNum(oldnums[c - offset] - '0');
                    } else {
                        switcher.setCurrentText("");
                    }
                    addSwitcher(add, c == sum.length - 1, c, switcher);
                }
            } else if (oldnums.length >= newnums.length) {
                for (int i=0; i < oldnums.length; i++) {
                    int c = oldnums[i] - '0';

                    NumberTextSwitcher switcher = new NumberTextSwitcher(getContext());
                    switcher.setShowNum(c);
                    addSwitcher(add, i == oldnums.length - 1, i, switcher);
                }
            } else {
                // add is longer and the sum has its length, for example 5 + 20 = 25: offset 1
                // gives a blank and then 5.
                int offset = newnums.length - oldnums.length;
                for (int c = 0; c < newnums.length; ++c) {
                    NumberTextSwitcher switcher = new NumberTextSwitcher(getContext());
                    if(oldnums.length > (c - offset) && (c - offset) >= 0) {
                        switcher.setShowNum(oldnums[c - offset] - '0');
                    } else {
                        switcher.setCurrentText("");
                    }
                    addSwitcher(add, c == newnums.length - 1, c, switcher);
                }
            }
        }
    }

    private void addSwitcher(Integer add, boolean isLast, int index, NumberTextSwitcher switcher) {
        // Only the rightmost switcher is started, for reductionDuration × add ms capped at
        // animDuration: add 3 gives 750, and add 10 gives 2500, capped to 1200.
        if(isLast)
            switcher.startCounting(reductionDuration * add > animDuration ? animDuration : reductionDuration * add, add);

        // The ValueHolder is built with this switcher's index, which reset below compares to the
        // last position.
        switcher.setListener(new ValueHolder(index) {
            @Override
            public void update(int count) {
                Logger.info("RollNumberSwitcher", "onChange " + count);
                // 当前位进位时，驱动前一位滚动
                count = count - 1;
                // count − 1 picks the switcher to the left of position count; count 0 gives −1 and
                // is ignored.
                if(count >= 0 && count < switchers.size()){
                    int num = switchers.get(count).getCurrentTextNum();
                    switchers.get(count).startCountingTo(reductionDuration, num, 1);
                }
            }

            @Override
            public void reset() {
                // Only the rightmost switcher's reset reaches the outer listener.
                if(value == switchers.size() - 1  && listener != null){
                    listener.reset();
                }
            }
        });

        // Switchers are added left to right, so list order matches digit position.
        switchers.add(switcher);
        addView(switcher);
    }
}

/*
 * A ViewGroup whose children are rebuilt from the lables list. setLables updates the list, and
 * rebuild recreates one chip per label followed by a final add chip, all sharing one click
 * handler. onMeasure and onLayout apply the same line-wrap rule, so each child is placed on the
 * line it was measured on. getLables hands out copies, so the list changes only through setLables.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout of an article's tag chips, wrapping onto new lines, followed by an "add tag" chip.
 * A tap on any chip asks the listener to open the tag editor with the current labels.
 */
public class LineBreakLayout extends ViewGroup {

    public interface LableClickListener {
        void onLableClick(List<String> labels);
    }

    /**
     * Label texts in display order, without nulls or duplicates; after rebuild the chips mirror
     * this list.
     */
    protected final ArrayList<String> lables = new ArrayList<>();
    /**
     * Gap in pixels, used both between chips on a line and between lines.
     */
    protected final int spacing;
    private LableClickListener lableClickListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
        // The chips are built once here, so a layout with no labels still shows the add chip.
        rebuild();
    }

    public void setLables(List<String> list, boolean isAddAll) {
        // false replaces the list and true appends to it; either way nulls and labels already
        // present are skipped, e.g. [a, b] plus [b, c, null] gives [a, b, c].
        if (!isAddAll) {
            lables.clear();
        }
        if (list != null) {
            for (String lable : list) {
                if (lable != null && !lables.contains(lable)) {
                    lables.add(lable);
                }
            }
        }
        rebuild();
    }

    public ArrayList<String> getLables() {
        // Returns a copy, so the listener and other callers can edit the result freely.
        return new ArrayList<>(lables);
    }

    public void setLableClickListener(LableClickListener listener) {
        this.lableClickListener = listener;
    }

    protected void rebuild() {
        removeAllViews();
        // Every chip, the add chip included, passes a fresh copy of the labels as they stand at
        // tap time.
        OnClickListener openEditor = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lableClickListener != null) {
                    lableClickListener.onLableClick(getLables());
                }
            }
        };
        for (String lable : lables) {
            TextView chip = createChip(lable);
            chip.setOnClickListener(openEditor);
            addView(chip);
        }
        TextView addChip = createChip("+ 添加标签");
        addChip.setTextColor(Color.parseColor("#999999"));
        addChip.setOnClickListener(openEditor);
        addView(addChip);
    }

    protected TextView createChip(CharSequence text) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setSingleLine(true);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.parseColor("#333333"));
        chip.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(Color.parseColor("#F2F2F2"));
        chip.setBackground(background);
        // Plain ViewGroup layout params with wrap_content, which measureChild reads in onMeasure.
        chip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return chip;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, everything fits on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is capped at the available width and left free in height.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // A child wraps only when the line already holds something, so a chip wider than the
            // row still gets a line to itself. E.g. max 300, spacing 8 and widths 120, 120, 80:
            // 120 + 8 + 120 = 248, then 248 + 8 + 80 = 336 > 300, so the third chip starts line
            // two.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                totalHeight += lineHeight + spacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is added after the loop, and spacing is counted only between lines, not
        // after the final one.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // Same rule as onMeasure: x already includes the trailing spacing, so with the numbers
            // above x reaches 256, and 256 + 80 > 300 wraps the third chip.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}

/*
 * Lays out search-record labels as clickable, single-line text chips that flow left to right and
 * wrap onto new rows. setRecordList or setStringList replaces every child with a TextView built by
 * addItem. onMeasure then counts the rows to size the view when its height is not exact, and
 * onLayout places each chip on those rows with the same combined horizontal gap between
 * neighbours. A click on a chip passes its text to the StringCallback set with setListener.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.StringCallback;
import com.pelrorex.tryfits.common.db.entity.SearchRecordData;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.List;

public class GlobalSearchRecord extends ViewGroup implements  View.OnClickListener{

    private static final String TAG = "GlobalSearchRecord";

    /**
     * Fixed height in pixels of every item made by addItem, read from a dimension resource rather
     * than from XML attributes.
     */
    private int itemHeight = 0;
    /**
     * Start and end gaps are only ever used as their sum, the horizontal space between two
     * neighbouring items; top and bottom gaps likewise only add up to the space between rows.
     */
    private int horizontalGapStart = 0;
    private int verticalGapTop = 0;
    private int horizontalGapEnd = 0;
    private int verticalGapBottom = 0;
    /**
     * Horizontal inner padding of each item's TextView, applied in addItem.
     */
    private int paddingStart = 0;
    private int paddingEnd = 0;
    private StringCallback listener;

    public GlobalSearchRecord(Context context) {
        this(context, null);
    }

    public GlobalSearchRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalSearchRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Reads six dimensions from the GlobalSearchRecord styleable by index, each defaulting to 0
     * when unset, and recycles the TypedArray once done.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.search_record_view_height);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlobalSearchRecord);

        horizontalGapStart = a.getDimensionPixelOffset(1, 0);
        verticalGapTop = a.getDimensionPixelOffset(3, 0);
        horizontalGapEnd = a.getDimensionPixelOffset(2, 0);
        verticalGapBottom = a.getDimensionPixelOffset(0, 0);
        paddingStart = a.getDimensionPixelOffset(4, 0);
        paddingEnd = a.getDimensionPixelOffset(5, 0);

        a.recycle();
    }

    public void setListener(StringCallback cb) {
        listener = cb;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the row count below depends on their measured
        // widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int myHeight = 0;
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height is taken as given; otherwise the height follows from how many rows the
        // items wrap into.
        if (mode == MeasureSpec.EXACTLY) {
            myHeight = height;
        } else {
            int count = 0;
            int left = myWidth;
            int line = 1;

            // With no children the height stays 0. Otherwise left is the space still free on the
            // current row: with width 300, combined gap 20 and three items 100 wide, left goes 300
            // to 180 to 60, the third item needs 120, so row 2 starts with left 300-100-20=180 and
            // line ends at 2.
            if ((count = getChildCount()) > 0) {
                for (int i = 0; i < count; i++) {
                    int width = getChildAt(i).getMeasuredWidth();

                    if (left >= (width + horizontalGapStart + horizontalGapEnd)) {
                        left -= width;
                    } else {
                        line ++;
                        left = myWidth - width;
                    }

                    left -= (horizontalGapStart + horizontalGapEnd);
                }

                // Every row is taken to be as tall as the last child, with one top-plus-bottom gap
                // between each pair of rows.
                myHeight = (verticalGapTop + verticalGapBottom) * (line - 1) + getChildAt(getChildCount() - 1).getMeasuredHeight() * line;
                Logger.info(TAG, "总高度：" + myHeight + "  行高：" + line);
            }
        }

        setMeasuredDimension(myWidth, myHeight);
    }

    /**
     * The text is also stored as the tag so onClick can report it; the item keeps its fixed height
     * and content width and is cut with an ellipsis when too long.
     */
    public void addItem(String item) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(14f);
        tv.setTextColor(getResources().getColor(R.color.color_6B6B6B));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddingStart, 0, paddingEnd, 0);
        tv.setBackground(getResources().getDrawable(R.drawable.find_search_record_tv_bg));
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight));
        tv.setText(item);
        tv.setTag(item);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(1);
        tv.setOnClickListener(this);

        addView(tv);
    }

    /**
     * A null list returns early and keeps the current items; otherwise all children are replaced.
     */
    public void setRecordList(@NonNull List<SearchRecordData> items) {
        if (items == null) {
            return;
        }

        removeAllViews();

        for (SearchRecordData item : items) {
            addItem(item.getText());
        }

        requestLayout();
    }

    public void setStringList(@NonNull List<String> items) {
        if (items == null) {
            return;
        }

        removeAllViews();

        for (String item : items) {
            addItem(item);
        }

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        // right is the previous item's right edge plus the gap, and the first item on each row
        // starts at x=0. With width 300, gap 20 and 100-wide items, items land at 0-100 and
        // 120-220; the third gives right=340, past 280, so it moves to row 1 at 0-100.
        int width = r - l;
        int right = 0;
        int line = 0;

        if ((count = getChildCount()) > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Row n ends at n times (gaps plus height) plus one height, so rows are spaced by
                // the full top-plus-bottom gap.
                int bottom = (verticalGapBottom + height + verticalGapTop) * line + height;

                right += childWidth;
                // Wrap to the next line unless this is the first item on the line or it fills the width exactly
                if (right > width - horizontalGapStart - horizontalGapEnd && right != childWidth && width != right) {
                    right = childWidth;
                    line++;
                    bottom = (verticalGapTop + height + verticalGapBottom) * line + height;
                }

                child.layout(right - childWidth, bottom - height, right, bottom);

                right += horizontalGapStart + horizontalGapEnd;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the text passed to addItem, so the callback receives the item's label.
        Object obj = v.getTag();

        if (listener != null && obj != null && obj instanceof String) {
            listener.onString((String)obj);
        }
    }
}

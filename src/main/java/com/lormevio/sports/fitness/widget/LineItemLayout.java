/*
 * Shows a list of ItemCheckData as CheckBoxes that flow left to right and wrap into rows. setItems
 * rebuilds every checkbox from the item list and fills checkedIds from the items' checked flags.
 * From then on each checkbox keeps its item's flag and checkedIds in step and reports the list to
 * the OnItemCheckedListener. onMeasure counts rows to size the view when the height is not exact,
 * and onLayout places the boxes with itemSpacing between columns and extraSpacing between rows.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.ItemCheckData;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LineItemLayout extends ViewGroup {

    private static final String TAG = "LineItemLayout";

    private int extraSpacing;   // 行间距
    private int itemSpacing;    // 列间距
    private List<ItemCheckData> itemDataList;   // Item数据集合
    private OnItemCheckedListener itemCheckListener;
    /**
     * Holds the ids of checked boxes. setItems rebuilds it from the items' checked state, and
     * user interaction keeps it up to date.
     */
    private List<Integer> checkedIds; // 选中的Id集合

    public LineItemLayout(Context context) {
        this(context, null);
    }

    public LineItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineItemLayout(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        itemDataList = new ArrayList<>();
        checkedIds = new ArrayList<>();

        initAttibutes(context, attrs);
    }

    private void initAttibutes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineItemLayout);
        extraSpacing = typedArray.getDimensionPixelOffset(1, 0);
        itemSpacing = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    /**
     * isAddAll appends the given items to the current list; otherwise the given list becomes the
     * current list itself, so getItemCheckDataList returns the caller's object and checkbox clicks
     * write into its items. Either way a checkbox is rebuilt for each item in the whole list.
     */
    public void setItems(List<ItemCheckData> itemDatas, boolean isAddAll) {
        if (itemDataList == null) {
            itemDataList = new ArrayList<>();
        }
        removeAllViews();
        // A new list, since a listener may have kept the old one as its selection.
        checkedIds = new ArrayList<>();
        // With isAddAll, a null itemDatas makes addAll throw NullPointerException.
        if (isAddAll) {
            itemDataList.addAll(itemDatas);
        } else {
            // Clearing empties the previous list object in place, so a caller still holding that
            // earlier list finds it empty; the identity check keeps a list passed again from being
            // wiped before it is reused.
            if (itemDataList != itemDatas) {
                itemDataList.clear();
            }
            itemDataList = itemDatas;
        }
        if (itemDataList != null && itemDataList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final ItemCheckData data : itemDataList) {
                // Inflated without a parent, so the checkbox gets no layout params from the XML
                // root; a null name is shown as the text "null".
                CheckBox cb = (CheckBox) inflater.inflate(R.layout.line_item_lable_layout, null);
                cb.setText(data.getName() + "");
                cb.setChecked(data.isChecked());
                if (data.isChecked()) {
                    checkedIds.add(data.getValue());
                }
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The item's own flag is updated too, so a later setItems on the same data
                        // restores this state.
                        data.setChecked(isChecked);
                        if (isChecked) {
                            checkedIds.add(data.getValue());
                        } else {
                            // Removes by Integer object rather than by index, as long as getValue
                            // returns Integer; an int would be taken as a list position.
                            checkedIds.remove(data.getValue());
                        }
                        if (itemCheckListener != null) {
                            // The listener receives the live checkedIds list rather than a copy,
                            // and setItems later swaps in a new one.
                            itemCheckListener.onItemsChanged(checkedIds);
                        }
                    }
                });
                // addView must come first: it gives the parentless checkbox default layout params,
                // whose height is then fixed at 26dp.
                addView(cb);
                ViewGroup.LayoutParams layoutParams = cb.getLayoutParams();
                layoutParams.height = AppUtils.dpToPx(getContext(), 26.0F);
                cb.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int myHeight = 0;
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            myHeight = height;
        } else {
            int count = 0;
            int left = myWidth;
            int line = 1;

            if ((count = getChildCount()) > 0) {
                for (int i = 0; i < count; i++) {
                    int width = getChildAt(i).getMeasuredWidth();

                    // Same row counting as in onLayout, with itemSpacing as the gap: width 300,
                    // spacing 20 and three 100-wide boxes give left 300 to 180 to 60, then the
                    // third box starts row 2, so line is 2.
                    if (left >= (width + itemSpacing)) {
                        left -= width;
                    } else {
                        line++;
                        left = myWidth - width;
                    }

                    left -= itemSpacing;
                }

                int height1 = getChildAt(getChildCount() - 1).getMeasuredHeight();
                // Height is line rows of the last child's height plus extraSpacing between rows; 2
                // rows 78 px tall with extraSpacing 12 give 168.
                myHeight = extraSpacing * (line - 1) + height1 * line;
            }
        }

        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int width = r - l;
        int right = 0;
        int line = 0;

        if ((count = getChildCount()) > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // Row n ends at (n+1) item heights plus n row gaps.
                int bottom = height * (1 + line) + (extraSpacing * line);
                right += childWidth;

                // Wraps when the running right edge passes width minus itemSpacing. With width
                // 300, spacing 20 and 100-wide boxes, boxes land at 0-100 and 120-220, and the
                // third reaches 340 > 280, so it moves to row 1 at 0-100.
                if (right > width - itemSpacing) {
                    right = childWidth;
                    line++;
                    bottom = height * (line + 1) + (extraSpacing * line);
                }
                child.layout(right - childWidth, bottom - height, right, bottom);

                right += itemSpacing;
            }
        }
    }

    /**
     * Returns the live list, which after setItems without isAddAll is the caller's own list and is
     * null if null was passed.
     */
    public List<ItemCheckData> getItemCheckDataList() {
        return itemDataList;
    }

    public void setLineItemListener(OnItemCheckedListener listener) {
        this.itemCheckListener = listener;
    }

    public interface OnItemCheckedListener {
        void onItemsChanged(List<Integer> checkedIds);
    }

}

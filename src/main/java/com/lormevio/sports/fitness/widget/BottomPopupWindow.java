/*
 * Builds its whole layout in code. An item container sits above a separate cancel row inside a
 * vertical root. setItemList rebuilds the item rows each time it is called. show dims the activity
 * window, and the dismiss listener undoes the dimming however the sheet closes. Item rows dismiss
 * the sheet before reporting through the current listener, and the cancel row only dismisses it.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Action sheet sliding up from the bottom of an activity: one row per item plus a cancel row. A
 * tap on an item dismisses the sheet and reports the item text and its index.
 */
public class BottomPopupWindow extends PopupWindow {

    public interface ItemSelectListener {
        void onItemSelected(CharSequence item, int position);
    }

    /**
     * The activity creates every view, supplies the window that gets dimmed and provides the decor
     * view the sheet is anchored to.
     */
    private final Activity activity;
    private final LinearLayout itemContainer;
    /**
     * Holds the sheet's own copy of the items, refilled on each setItemList call.
     */
    private final List<CharSequence> items = new ArrayList<>();
    private ItemSelectListener listener;

    public BottomPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cancel row is added once here and survives every setItemList call, which only clears
        // itemContainer.
        TextView cancel = createRow("取消");
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // Each row is 50dp high, and a 6dp gap shows the grey root background between the items
        // and the cancel row.
        cancelParams.topMargin = dp(6);
        root.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        // Together with the background drawable set next, outside touches can close the sheet and
        // the focusable window receives the back key.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Restores full opacity on every kind of dismissal, whether by an item, cancel, an outside
        // tap or back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public BottomPopupWindow setItems(ItemSelectListener listener, CharSequence... items) {
        return setItemList(listener, Arrays.asList(items));
    }

    public BottomPopupWindow setItems(ItemSelectListener listener, List<? extends CharSequence> items) {
        return setItemList(listener, items);
    }

    /**
     * Replaces both the listener and the previous items. A null list leaves only the cancel row.
     */
    public BottomPopupWindow setItemList(ItemSelectListener listener, List<? extends CharSequence> items) {
        this.listener = listener;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        itemContainer.removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            // A 1px divider goes between rows only: none before the first, so three items get two
            // dividers.
            if (i > 0) {
                View divider = new View(activity);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                itemContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The index and text are copied into finals for the click listener. The listener
            // itself is read at click time.
            final int position = i;
            final CharSequence item = this.items.get(i);
            TextView row = createRow(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the window is restored before the listener reacts to the
                    // choice.
                    dismiss();
                    if (BottomPopupWindow.this.listener != null) {
                        BottomPopupWindow.this.listener.onItemSelected(item, position);
                    }
                }
            });
            itemContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        return this;
    }

    public void show() {
        // Skips a finishing activity and a sheet already on screen, which also keeps the window
        // from being dimmed twice.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        setWindowAlpha(0.6f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView createRow(CharSequence text) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup.
     */
    private void setWindowAlpha(float alpha) {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Converts dp to pixels and truncates; at density 2, dp(50) gives 100 px and dp(6) gives 12
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}

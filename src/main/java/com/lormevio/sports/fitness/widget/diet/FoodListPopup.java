/*
 * Shows a header with a count and a close text above a scrolling column of rows, one per
 * FoodAddEventData. setFoods keeps the caller's list reference and rebuilds every row from it.
 * Close and delete taps only go to the FoodListListener; the popup neither dismisses itself nor
 * removes items. After onDelete it rebuilds from the same reference, so it shows whatever the
 * listener changed. Without a listener, neither button does anything.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormevio.sports.fitness.data.eventData.FoodAddEventData;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked-food cart shown above the food list's bottom bar: one row per food with its amount
 * and calories and a delete button, under a header with a close button. The caller dismisses it
 * and owns the list; rows are rebuilt from it after a delete.
 */
public class FoodListPopup extends PopupWindow {

    /**
     * onDelete identifies the food by its local id, not by its row position.
     */
    public interface FoodListListener {
        void onDelete(long localId);

        void onClose();
    }

    private final Context context;
    private final LinearLayout rows;
    private final TextView titleView;
    private FoodListListener listener;
    /**
     * The same list object the caller passed in, reread on each rebuild.
     */
    private List<FoodAddEventData> foods;

    public FoodListPopup(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(15), 0, dp(5), 0);
        header.setBackgroundColor(Color.parseColor("#F6F5F5"));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("收起");
        close.setTextColor(Color.parseColor("#999999"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setPadding(dp(10), dp(10), dp(10), dp(10));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        header.addView(close);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        ScrollView scrollView = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        // The list area is fixed at 240 dp whatever the row count: long lists scroll and short
        // ones leave empty space.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not dismiss; closing depends on the listener.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(FoodListListener listener) {
        this.listener = listener;
    }

    public void setFoods(List<FoodAddEventData> foods) {
        this.foods = foods;
        // A null list shows a count of 0 and no rows.
        List<FoodAddEventData> list = foods == null ? new ArrayList<FoodAddEventData>() : foods;
        titleView.setText("已选食物（" + list.size() + "）");
        // Old rows are cleared so repeated calls replace rows instead of stacking them.
        rows.removeAllViews();
        for (final FoodAddEventData food : list) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), 0, dp(5), 0);

            TextView name = new TextView(context);
            name.setText(food.getFoodName());
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView amount = new TextView(context);
            // Joins content, unit (empty when null), two spaces and calories, then a suffix; for
            // example, content 100, unit g and calorie 120 give "100g  120" followed by the
            // suffix.
            amount.setText(food.getContent() + (food.getUnit() == null ? "" : food.getUnit()) + "  " + food.getCalorie() + "千卡");
            amount.setTextColor(Color.parseColor("#999999"));
            amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(amount);

            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.parseColor("#999999"));
            delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            delete.setPadding(dp(12), 0, dp(10), 0);
            // Each row's handler captures its own food, so a tap deletes that row's entry.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(food.getLocalId());
                        // the cart list is shared with the caller, so it shows the deletion now
                        setFoods(FoodListPopup.this.foods);
                    }
                }
            });
            row.addView(delete);
            // Each row is 50 dp tall and spans the full width.
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }

    /**
     * Converts dp to pixels with the context's display metrics, truncating any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}

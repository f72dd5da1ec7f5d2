/*
 * Builds a white column of three equal meal tiles above a close button. It sets the PopupWindow up
 * as a full-width, focusable sheet that also closes on outside touches and animates in from the
 * bottom. Tapping a tile posts a FadAddEventData with that tile's meal constant through
 * EventBusUtils, then dismisses. The close button only dismisses. Every dismissal, whatever its
 * cause, reaches the caller through the DismissListener given to the constructor.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.eventData.FadAddEventData;
import com.pelrorex.tryfits.common.event.EventBusUtils;

/**
 * Meal chooser opened from the diet button: breakfast, lunch or dinner. A pick posts the meal
 * event the diet page opens the food list with, then closes the popup.
 */
public class DietAddPopup extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Needed by createMeal and dp, which run during construction.
     */
    private final Context context;

    public DietAddPopup(Context context, final DismissListener dismissListener) {
        super(context);
        // Assigned before createMeal and dp are called below, because both read it.
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, dp(20), 0, 0);

        LinearLayout meals = new LinearLayout(context);
        meals.setOrientation(LinearLayout.HORIZONTAL);
        // Tiles appear left to right in a fixed order, each bound to its own meal constant.
        meals.addView(createMeal("早餐", FadAddEventData.BREAKFAST), mealParams());
        meals.addView(createMeal("午餐", FadAddEventData.LUNCH), mealParams());
        meals.addView(createMeal("晚餐", FadAddEventData.DINNER), mealParams());
        root.addView(meals, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(context);
        close.setText("×");
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        close.setTextColor(Color.parseColor("#999999"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        setContentView(root);
        // Spans the full width; the height wraps the tiles and the close row.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        // Focusable and touchable outside, so a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismissal, including tile taps and the close button.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private LinearLayout.LayoutParams mealParams() {
        // Zero width with weight 1 splits the row equally; 10 dp margins on each side leave 20 dp
        // between tiles.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(80), 1f);
        params.leftMargin = dp(10);
        params.rightMargin = dp(10);
        return params;
    }

    private TextView createMeal(String name, final int mealType) {
        TextView meal = new TextView(context);
        meal.setText(name);
        meal.setGravity(Gravity.CENTER);
        meal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        meal.setTextColor(Color.parseColor("#333333"));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.parseColor("#FFF3CC"));
        meal.setBackground(background);
        meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meal event is posted before dismissing, so it is sent before the dismiss
                // listener runs.
                EventBusUtils.post(new FadAddEventData(mealType));
                dismiss();
            }
        });
        return meal;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}

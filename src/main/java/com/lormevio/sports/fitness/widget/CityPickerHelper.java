/*
 * Builds a bottom-anchored dialog in code with a cancel/confirm bar over two NumberPicker columns:
 * provinces on the left, and on the right the cities of the chosen province. The constructor only
 * stores the list, the starting positions and the callback, and show() builds and displays a new
 * dialog on each call. Moving the province column refills the city column through fillCities.
 * Confirm reads both columns, writes them back into provIndex and cityIndex, and reports positions
 * and names to the callback.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lormevio.sports.fitness.api.ActionCallback;
import com.lormevio.sports.fitness.data.common.ChinaCity;

import java.util.List;

/**
 * Province / city picker shown as a bottom sheet: two columns, the city column following the
 * chosen province. Confirm reports both positions and names to the callback.
 */
public class CityPickerHelper {

    private final Activity activity;
    private final List<ChinaCity> provinces;
    private final ActionCallback callback;
    /**
     * These are the starting positions. show() clamps the province position, and confirm
     * overwrites both with the columns' final values, so a later show() on the same helper opens
     * where the user last confirmed.
     */
    private int provIndex;
    private int cityIndex;

    public CityPickerHelper(Activity activity, List<ChinaCity> provinces, int provIndex, int cityIndex, ActionCallback callback) {
        this.activity = activity;
        this.provinces = provinces;
        this.provIndex = provIndex;
        this.cityIndex = cityIndex;
        this.callback = callback;
    }

    public void show() {
        // Nothing is shown for a finishing activity or for a null or empty list; with an empty
        // list the province picker would get a max value of -1.
        if (activity.isFinishing() || provinces == null || provinces.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton("取消", Color.parseColor("#999999"));
        TextView confirm = createButton("确定", Color.parseColor("#333333"));
        View space = new View(activity);
        bar.addView(cancel);
        // A zero-width view with weight 1 takes the spare width, which pushes cancel to the left
        // edge and confirm to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        // Blocking descendant focus keeps each picker's inner edit field from taking focus, so a
        // tap scrolls the column and does not open the soft keyboard.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        columns.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
        // Clamps the start position into the list's range before it is used as the picker value
        // and in fillCities; e.g. with 34 provinces, 40 becomes 33 and -1 becomes 0.
        provIndex = Math.max(0, Math.min(provIndex, provinceNames.length - 1));
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinceNames.length - 1);
        provincePicker.setDisplayedValues(provinceNames);
        provincePicker.setValue(provIndex);
        fillCities(cityPicker, provIndex, cityIndex);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province always restarts the city column at its first entry, because the
                // old city position may not exist in the new list.
                fillCities(cityPicker, newVal, 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                provIndex = provincePicker.getValue();
                cityIndex = cityPicker.getValue();
                ChinaCity province = provinces.get(provIndex);
                List<ChinaCity.CityBean> cities = province.getCities();
                // A province with no city list, or a position past its end, reports an empty city
                // name; an empty list gives a single blank entry at position 0.
                String cityName = cities != null && cityIndex < cities.size() ? cities.get(cityIndex).getName() : "";
                if (callback != null) {
                    // Arguments are province position, province name, city position and city name,
                    // in that order; without a callback the choice is only kept in the fields.
                    callback.onAction(provIndex, province.getName(), cityIndex, cityName);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the white
            // content sit as a sheet at the foot of the screen rather than as a centred dialog
            // box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Refills the city column for one province and selects the given position, clamped to the new
     * range. A null or empty city list becomes one blank entry, so the range is never empty; e.g.
     * 5 cities with selected 7 give range 0..4 with position 4 selected.
     */
    private void fillCities(NumberPicker cityPicker, int provincePosition, int selected) {
        List<ChinaCity.CityBean> cities = provinces.get(provincePosition).getCities();
        int count = cities == null || cities.isEmpty() ? 1 : cities.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = cities == null || cities.isEmpty() ? "" : cities.get(i).getName();
        }
        // the displayed values must be cleared before the range shrinks
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(count - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setValue(Math.max(0, Math.min(selected, count - 1)));
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Converts dp to pixels with the activity's display density and truncates the result, e.g. 48
     * dp at density 3 gives 144 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}

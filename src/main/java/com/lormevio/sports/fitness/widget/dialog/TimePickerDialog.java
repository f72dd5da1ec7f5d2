/*
 * Dialog with two wheel pickers, one for an hour from 0 to 23 and one for a minute from 0 to 59.
 * The hour and minute fields start from the constructor values and follow every wheel change. The
 * right button reports them to the OnTimeSetListener, if one is set, and dismisses; the left
 * button only dismisses. Views exist only after onCreate, which binds them, fills the pickers and
 * attaches the listeners, in that order.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lormevio.sports.fitness.R;

public class TimePickerDialog extends Dialog {

    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;
    /**
     * These fields hold the current selection, and they are what the right button reports rather
     * than a fresh read of the pickers.
     */
    private int hour;
    private int minute;
    private TextView leftButton;
    private TextView rightButton;

    private OnTimeSetListener listener;

    /**
     * Creates a time picker dialog.
     *
     * @param context
     * @param hour    initially selected hour
     * @param minute  initially selected minute
     */
    public TimePickerDialog(Context context, int hour, int minute) {
        super(context, R.style.TwoButtonDialog);
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_time_main_layout);
        bindViews();
        // Must follow bindViews, since it uses the picker fields that bindViews assigns.
        setupPickers();
        setupClickListeners();
    }

    private void bindViews() {
        hourPicker = (NumberPickerView) findViewById(R.id.hourPicker);
        minutePicker = (NumberPickerView) findViewById(R.id.minPicker);
        leftButton = (TextView) findViewById(R.id.dialog_double_button_left);
        rightButton = (TextView) findViewById(R.id.dialog_double_button_right);

    }

    private void setupPickers() {
        // Labels are unpadded numbers, so 7:05 shows as 7 and 5; each label array has one entry
        // per value in the range set next.
        hourPicker.setDisplayedValues(buildHourValues());
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The constructor value is passed on as it is, with no range check here.
        hourPicker.setValue(hour);

        minutePicker.setDisplayedValues(buildMinuteValues());
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
    }

    private void setupClickListeners() {
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Keeps the field in step with the wheel, so confirming reports what is shown.
                hour = newVal;
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                minute = newVal;
            }
        });


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirming only dismisses.
                if (listener != null) {
                    listener.onTimeSet(hour, minute);
                }
                dismiss();
            }
        });
    }

    private String[] buildHourValues() {
        String[] values = new String[24];
        for (int i = 0; i <= 23; i++) {
            // values[i] is the label for value i, so the index and the shown number match across
            // the whole range.
            values[i] = "" + i;
        }
        return values;
    }

    private String[] buildMinuteValues() {
        String[] values = new String[60];
        for (int i = 0; i <= 59; i++) {
            values[i] = "" + i;
        }
        return values;
    }

    /**
     * Can be set before or after the dialog is shown; the right button reads it at click time.
     */
    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }


    /**
     * The callback interface invoked when the user confirms a time in the <code>TimePickerDialog</code>
     */
    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }
}

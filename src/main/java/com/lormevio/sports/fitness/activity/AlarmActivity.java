/*
 * Settings screen for an alarm: it reads an on/off flag and a time from PreferenceUtils, shows
 * them, and lets the user change both. Toggling the checkbox saves the flag, shows or hides the
 * time row, and schedules or cancels through AlarmHelper. Picking a time saves it and schedules
 * again. The time is stored as a millisecond value for the day it was picked, and scheduleAlarm
 * turns it into a delay from now.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AlarmHelper;
import com.lormevio.sports.fitness.widget.dialog.TimePickerDialog;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

public class AlarmActivity extends IBaseActivity {
    /**
     * Preference keys shared by loadAlarmSettings and the listeners.
     */
    public static final String TIME_KEY = "ALARM_TIME_KEY";
    public static final String IS_OPEN_KEY = "ALARM_IS_OPEN";
    @BindView(R.id.isOpenCB)
    CheckBox isOpenCB;
    @BindView(R.id.settingParentView)
    View settingParentView;
    @BindView(R.id.alarmTimeTv)
    TextView alarmTimeTv;
    /**
     * Only the hour and minute count; the date part is from the day the value was saved.
     */
    private long alarmTimeMillis;
    private boolean isOpen;

    @Override
    protected void initView() {
        // Settings are loaded and shown before the listeners are attached, so setChecked in
        // refreshViews neither saves nor reschedules.
        loadAlarmSettings();
        refreshViews();
        bindListeners();
    }

    private void loadAlarmSettings() {
        // Defaults to DateUtil's value for 19:30 today, with the alarm off.
        alarmTimeMillis = PreferenceUtils.getInstance(this).getLong(TIME_KEY, DateUtil.getTimeMillisOfToday(19, 30));
        isOpen = PreferenceUtils.getInstance(this).getBoolean(IS_OPEN_KEY, false);
    }

    private void refreshViews() {
        isOpenCB.setChecked(isOpen);
        alarmTimeTv.setText(DateUtil.formatTimeOfDay(alarmTimeMillis));
        settingParentView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        isOpenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before scheduling or cancelling, so the stored state follows
                // the checkbox.
                PreferenceUtils.getInstance(getApplicationContext()).putBoolean(IS_OPEN_KEY, isChecked);
                settingParentView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    scheduleAlarm();
                } else {

                    cancelAlarm();
                }
            }
        });
        settingParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    private void showTimePicker() {
        // The picker opens at the stored hour and minute.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, DateUtil.getHourOfDay(alarmTimeMillis), DateUtil.getMinuteOfHour(alarmTimeMillis));
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hourOfDay, int minute) {

                // Built on today's date, so the value may already be past; scheduleAlarm folds it
                // forward.
                alarmTimeMillis = DateUtil.getTimeMillisOfToday(hourOfDay, minute);
                PreferenceUtils.getInstance(AlarmActivity.this).putLong(TIME_KEY, alarmTimeMillis);
                alarmTimeTv.setText(DateUtil.formatTimeOfDay(alarmTimeMillis));
                scheduleAlarm();
            }
        });
        timePickerDialog.show();
    }

    private void scheduleAlarm() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: at 21:00 with the alarm at 19:30, time is -1.5 h, and one pass adds a day to
        // give 22.5 h. An older stored value moves one day per pass until it lands between 0 and
        // 24 h, with exactly 24 h kept.
        long time = alarmTimeMillis - currentTimeMillis;

        // 将延迟时间调整到 0 ~ 24 小时之内
        while (time < 0 || time > DateUtils.DAY_IN_MILLIS) {
            if (time < 0) {
                time += DateUtils.DAY_IN_MILLIS;
            }
            if (time > DateUtils.DAY_IN_MILLIS) {
                time -= DateUtils.DAY_IN_MILLIS;
            }
        }

        // Hands over both the current time and the computed delay.
        AlarmHelper.scheduleAlarm(this, currentTimeMillis, time);
    }

    private void cancelAlarm() {
        AlarmHelper.cancelAlarm(this);
    }

    @Override
    protected String getPageName() {
        return "推送设置页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_setting_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "推送设置";
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AlarmActivity.class);
        activity.startActivity(intent);
    }
}

package com.lormevio.sports.fitness.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lormevio.sports.fitness.broadcast.LoongggAlarmReceiver;

/**
 * The daily training reminder: an alarm that sends LoongggAlarmReceiver.ALARM_ACTION to
 * LoongggAlarmReceiver at baseTime + delay. From API 19 on the alarm is exact and fires once (the
 * receiver schedules the next day's); before that it repeats every day by itself.
 */
public class AlarmHelper {

    public static void scheduleAlarm(Context context, long baseTime, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Scheduling and cancelling both build the intent in buildPendingIntent, so cancelAlarm
        // matches the alarm set here.
        PendingIntent pendingIntent = buildPendingIntent(context);
        // A wall-clock time in epoch milliseconds, because the alarm type is RTC_WAKEUP.
        long triggerAt = baseTime + delay;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(buildPendingIntent(context));
    }

    /**
     * Same action, target class and request code 0 on every call. FLAG_UPDATE_CURRENT reuses the
     * existing PendingIntent, so there is only one alarm.
     */
    private static PendingIntent buildPendingIntent(Context context) {
        Intent intent = new Intent(LoongggAlarmReceiver.ALARM_ACTION);
        intent.setClass(context, LoongggAlarmReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 on, a PendingIntent must declare whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}

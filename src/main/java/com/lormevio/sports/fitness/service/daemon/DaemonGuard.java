package com.lormevio.sports.fitness.service.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a work service and keeps it alive: an alarm re-delivers the start every wake interval,
 * so a killed service comes back; the service itself decides whether its work should run.
 */
public final class DaemonGuard {

    /**
     * 6 * 60 * 1000 = 360000 ms, a wake-up every six minutes.
     */
    private static final int DEFAULT_WAKE_INTERVAL_MS = 6 * 60 * 1000;

    /**
     * The application context is kept, so no activity is held by this static field.
     */
    private static Context appContext;

    /**
     * Shared by every guarded service; the last positive value passed wins.
     */
    private static int wakeIntervalMs = DEFAULT_WAKE_INTERVAL_MS;

    private DaemonGuard() {
    }

    public static void start(Context context, Class<? extends AbsWorkService> serviceClass, int wakeIntervalMs) {
        appContext = context.getApplicationContext();
        // Zero or a negative interval keeps the previous one.
        if (wakeIntervalMs > 0) {
            DaemonGuard.wakeIntervalMs = wakeIntervalMs;
        }
        start(serviceClass);
    }

    /**
     * Starts the service and schedules its wake-ups; does nothing before the first
     * start(Context, Class, int).
     */
    public static void start(Class<?> serviceClass) {
        if (appContext == null) {
            return;
        }
        // The service is started at once, so the first alarm fires one interval from now.
        appContext.startService(new Intent(appContext, serviceClass));
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The PendingIntent matches the earlier one for this class, so the alarm is replaced,
            // not added.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + wakeIntervalMs, wakeIntervalMs, wakeUpIntent(serviceClass));
        }
    }

    /**
     * Stops the wake-ups of a service whose work has ended.
     */
    static void cancel(Class<?> serviceClass) {
        if (appContext == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(wakeUpIntent(serviceClass));
        }
    }

    private static PendingIntent wakeUpIntent(Class<?> serviceClass) {
        // The request code is taken from the class name, so each service class gets its own alarm
        // and cancel finds the same one.
        return PendingIntent.getService(appContext, serviceClass.getName().hashCode(),
                new Intent(appContext, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

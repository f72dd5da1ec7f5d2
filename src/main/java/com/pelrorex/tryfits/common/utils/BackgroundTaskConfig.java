/*
 * Keeps the settings of a singleton's repeating RxJava schedule, which calls
 * NotificationSyncService.sync on an io thread. The setters only change fields, so a schedule that
 * is already running keeps its old settings until start(true) replaces it. Without init, with
 * enabled false, or with maxCount at zero or below, start creates no schedule.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;

import com.pelrorex.tryfits.common.service.NotificationSyncService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings and schedule of the app's periodic background task, which registers the device's push
 * ids with the server again (NotificationSyncService.sync). The task runs every interval, first
 * right away when immediate is set, and at most maxCount times per process.
 */
public class BackgroundTaskConfig {

    private static final String TAG = "BackgroundTaskConfig";
    private static final BackgroundTaskConfig INSTANCE = new BackgroundTaskConfig();

    /**
     * Application context, so the long-lived singleton keeps no screen alive. It is null until
     * init, and start does nothing while it is.
     */
    private Context context;
    private boolean debugMode;
    private boolean enabled = true;
    private int maxCount = Integer.MAX_VALUE;
    private boolean immediate;
    private long interval = 24;
    private TimeUnit intervalUnit = TimeUnit.HOURS;
    /**
     * Null before the first schedule is created. start checks isDisposed as well as null, so a
     * finished or failed schedule counts as not running.
     */
    private Disposable schedule;

    private BackgroundTaskConfig() {
    }

    public static BackgroundTaskConfig getInstance() {
        return INSTANCE;
    }

    public BackgroundTaskConfig init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public BackgroundTaskConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public BackgroundTaskConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BackgroundTaskConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public BackgroundTaskConfig setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public BackgroundTaskConfig setInterval(long interval, TimeUnit unit) {
        this.interval = interval;
        this.intervalUnit = unit;
        return this;
    }

    /**
     * @param restart true replaces a schedule that is already running; false keeps it
     */
    public synchronized void start(boolean restart) {
        if (schedule != null && !schedule.isDisposed()) {
            if (!restart) {
                return;
            }
            schedule.dispose();
        }
        // This check comes after disposing, so start(true) with enabled false stops the task and
        // starts no new one.
        if (!enabled || context == null || maxCount <= 0) {
            return;
        }
        // Example: immediate false, 24 hours and maxCount 3 give runs at 24, 48 and 72 hours,
        // after which take completes the schedule.
        schedule = Flowable.interval(immediate ? 0 : interval, interval, intervalUnit, Schedulers.io())
                .take(maxCount)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long run) {
                        if (debugMode) {
                            // run counts from 0, so the first run logs 1.
                            Logger.debug(TAG, "background task run " + (run + 1));
                        }
                        NotificationSyncService.getInstance(context).sync();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // In RxJava, an exception thrown by sync cancels the subscription and ends
                        // up here, so no later runs happen until start is called again.
                        Logger.logException(TAG, throwable);
                    }
                });
    }
}

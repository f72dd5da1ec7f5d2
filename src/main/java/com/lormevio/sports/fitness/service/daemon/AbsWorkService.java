package com.lormevio.sports.fitness.service.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service kept alive by DaemonGuard. Every start asks the subclass whether the work should stop;
 * if not, the work is started unless it already runs. When the work is over the service stops
 * itself and its wake-ups; when it is killed while the work should go on, it is started again.
 */
public abstract class AbsWorkService extends Service {

    /**
     * Null counts as false: a null here keeps the service running.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    /**
     * Null counts as false, so the work is started.
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract void handleStartWork(Intent intent, int flags, int startId);

    public abstract void handleStopWork(Intent intent, int flags, int startId);

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    protected int onStartService(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which every hook must accept.
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            handleStopWork(intent, flags, startId);
            DaemonGuard.cancel(getClass());
            // stopSelf leads to onDestroy, where shouldStopService is asked again; it must still
            // answer true there, or DaemonGuard starts the service again.
            stopSelf();
            // NOT_STICKY keeps the system from recreating a service that chose to stop.
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            handleStartWork(intent, flags, startId);
        }
        // STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStartService(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding runs the same start check, with flags 0 and startId 0.
        onStartService(intent, 0, 0);
        return onBindService(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        restartIfNeeded(rootIntent);
    }

    @Override
    public void onDestroy() {
        // The kill hook runs before the restart decision.
        onServiceKilled(null);
        restartIfNeeded(null);
        super.onDestroy();
    }

    private void restartIfNeeded(Intent intent) {
        if (!Boolean.TRUE.equals(shouldStopService(intent, 0, 0))) {
            DaemonGuard.start(getClass());
        }
    }
}

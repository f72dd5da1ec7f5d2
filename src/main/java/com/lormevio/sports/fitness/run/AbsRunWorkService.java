/*
 * A base service that runs a workout session in the background. initAll marks it running,
 * registers sensors and a screen on/off receiver, and starts sound; releaseAll undoes all three.
 * onSensorChanged keeps the latest gravity, orientation and gyroscope values. Once all of them and
 * the accelerometer have reported, each accelerometer event adds a combined RunSensorDatas sample,
 * and samples are sent in batches through a BehaviorProcessor. Sound is played as a chain of raw
 * clips: each completion starts the clip chosen by nextDuration from the durations array, and
 * setDurations starts a new sequence. Subclasses supply startWork and call initAll and releaseAll
 * around a run.
 */
package com.lormevio.sports.fitness.run;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lormevio.sports.fitness.activity.LockScreenActivity;
import com.lormevio.sports.fitness.data.objectBox.RunSensorDatas;
import com.lormevio.sports.fitness.service.daemon.AbsWorkService;
import com.pelrorex.tryfits.common.play.RawResourceIds;
import com.pelrorex.tryfits.common.utils.DebugLog;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The subclass drives the lifecycle through startWork, and it must call initAll before it expects
 * sensor data or sound.
 */
public abstract class AbsRunWorkService extends AbsWorkService implements SensorEventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "AbsRunWorkService";
    /**
     * This is true from initAll until releaseAll, and it is reported through isWorkRunning.
     */
    protected boolean running = false;
    private Sensor accelSensor = null;
    private Sensor stepSensor = null;
    private Sensor gravitySensor = null;
    private Sensor orientationSensor = null;
    private Sensor gyroSensor = null;
    private SensorManager sensorManager = null;

    /**
     * A BehaviorProcessor replays the latest batch to each new subscriber. getSensorDataStream
     * exposes it only as a read-only Flowable.
     */
    private final BehaviorProcessor<List<RunSensorDatas>> sensorDataSubject = BehaviorProcessor.create();
    /**
     * This holds the batch being filled. It is created on the first combined sample and replaced
     * with a new list after each emission, so an emitted list is not added to here again.
     */
    private List<RunSensorDatas> sensorBuffer = null;

    private float accelX;
    private float accelY;
    private float accelZ;
    private boolean accelReady = false;

    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private boolean gravityReady = false;

    private float orientationX;
    private float orientationY;
    private float orientationZ;
    private boolean orientationReady = false;

    private float gyroX;
    private float gyroY;
    private float gyroZ;
    private boolean gyroReady = false;
    /**
     * This starts at -1, so the first sample gets offset 0. It is then reset to each sample's
     * timestamp, so every later offset is the gap since the previous sample.
     */
    private long firstTimestamp = -1;

    /**
     * The step counter sensor reports the total number of steps since the device booted. stepTime
     * is the wall-clock time in milliseconds when that value arrived.
     */
    protected int stepCount;
    protected long stepTime;

    private MediaPlayer mediaPlayer = null;

    private boolean playbackStopped = false;
    /**
     * This counts clip completions since the last setDurations call and is used as the index into
     * durations.
     */
    private int completedCount = 0;

    private Integer[] durations = null;

    private ScreenStateReceiver screenReceiver;

    @Override
    protected int onStartService(Intent intent, int flags, int startId) {
        DebugLog.logDebug("AbsRunWorkService---- onStart ---- ");
        return super.onStartService(intent, flags, startId);
    }

    @Override
    public void handleStartWork(Intent intent, int flags, int startId) {
        startWork();
    }

    protected abstract void startWork();

    protected void initAll() {
        DebugLog.logDebug("AbsRunWorkService---- onInitAll ---- ");
        running = true;
        registerSensors();
        registerScreenReceiver();
        playbackStopped = false;
        playInitialSound();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return running;
    }

    @Override
    public void onServiceKilled(Intent intent) {
        releaseAll();
    }

    protected void releaseAll() {
        DebugLog.logDebug("AbsRunWorkService---- onReleaseAll ---- ");
        running = false;
        stopPlayback();
        // stopPlayback runs first, so its flag blocks any completion or prepared callback from
        // starting a new clip. The player is then released and dropped, so the next playSound
        // builds a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // sensorManager is null if registerSensors never ran, so this check lets releaseAll be
        // called before initAll.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        unregisterScreenReceiver();
    }

    @Override
    public void handleStopWork(Intent intent, int flags, int startId) {

    }

    /**
     * All five sensors are looked up, but the listener is registered here only for the step
     * counter, with a 50000 µs sampling period.
     */
    protected void registerSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (stepSensor != null) {
            sensorManager.registerListener(this, stepSensor, 50000);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];
            accelReady = true;

            // A sample is built only once all four motion sensors have reported at least once.
            // Until then, accelerometer events only update the stored values.
            if (accelReady && gravityReady && orientationReady && gyroReady) {

                long timestamp = event.timestamp;
                if (firstTimestamp < 0) {
                    firstTimestamp = timestamp;
                }

                if (sensorBuffer == null) {
                    sensorBuffer = new ArrayList<>();
                }

                RunSensorDatas runSensor = new RunSensorDatas();

                // Event timestamps are in nanoseconds. For example, samples at 1,000,000 and
                // 21,000,000 give an offset of 20,000,000 for the second one.
                long longOffset = Math.abs(timestamp - firstTimestamp);
                runSensor.setTimeOffset(longOffset);
                runSensor.setAccelSensorX(accelX);
                runSensor.setAccelSensorY(accelY);
                runSensor.setAccelSensorZ(accelZ);
                runSensor.setGravitySensorX(gravityX);
                runSensor.setGravitySensorY(gravityY);
                runSensor.setGravitySensorZ(gravityZ);
                runSensor.setOrientationX(orientationX);
                runSensor.setOrientationY(orientationY);
                runSensor.setOrientationZ(orientationZ);
                runSensor.setGyroscopeX(gyroX);
                runSensor.setGyroscopeY(gyroY);
                runSensor.setGyroscopeZ(gyroZ);
                sensorBuffer.add(runSensor);


                // A batch is emitted once it holds 51 samples. The full list itself is sent, and a
                // new list takes its place.
                if (sensorBuffer.size() > 50) {
                    sensorDataSubject.onNext(sensorBuffer);
                    sensorBuffer = new ArrayList<>();
                }

                firstTimestamp = timestamp;
            }

        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {

            gravityX = event.values[0];
            gravityY = event.values[1];
            gravityZ = event.values[2];
            gravityReady = true;

        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            orientationX = event.values[0];
            orientationY = event.values[1];
            orientationZ = event.values[2];
            orientationReady = true;

        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {

            // The value is a float in the event array and is truncated to an int total.
            stepCount = (int) event.values[0];
            stepTime = System.currentTimeMillis();

        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

            gyroX = event.values[0];
            gyroY = event.values[1];
            gyroZ = event.values[2];
            gyroReady = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public final Flowable<List<RunSensorDatas>> getSensorDataStream() {
        return sensorDataSubject.hide();
    }

    /**
     * completedCount goes up before nextDuration reads it. After setDurations plays index 0, the
     * first completion plays index 1 and so on. Once the array runs out, or is null, the default
     * clip plays again on each completion until stopPlayback.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ++completedCount;
        if (!playbackStopped) {
            playSound(nextDuration());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false from the MediaPlayer error callback makes the player call onCompletion,
        // so a failed clip moves the chain on to the next one.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepareAsync can finish after stopPlayback, so this check keeps a late preparation from
        // starting sound.
        if (!playbackStopped) {
            mp.start();
        }
    }

    /**
     * durations is cleared after the first clip, so completions keep choosing the default clip
     * until setDurations supplies a sequence.
     */
    protected void playInitialSound() {
        playSound(RunWorkService.DEFAULT_DURATION);
        durations = null;
    }

    protected void playSound(int duration) {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns a player that is already prepared, so it can be started
            // directly. The listeners are attached once and kept through later reset calls.
            mediaPlayer = MediaPlayer.create(this, RawResourceIds.getRawIdById(this, duration));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.start();
        } else {
            // Later clips reuse the same player. reset returns it to its idle state, the new data
            // source is set, and playback starts from onPrepared once prepareAsync finishes.
            mediaPlayer.reset();
            AssetFileDescriptor fd = getResources().openRawResourceFd(RawResourceIds.getRawIdById(this, duration));
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The descriptor is closed right after setDataSource, in both the success and the
                // exception path.
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
        }
    }

    private int nextDuration() {
        // An index outside the array falls back to the default clip. For example, with 8 entries
        // and completedCount 8, DEFAULT_DURATION is returned.
        if (durations != null && completedCount >= 0 && completedCount < durations.length) {
            return durations[completedCount];
        }
        return RunWorkService.DEFAULT_DURATION;
    }

    /**
     * This resets the index and starts entry 0 at once, cutting off any clip that is playing.
     * While playbackStopped is set, the prepared clip is not started.
     */
    public void setDurations(Integer[] durations) {
        completedCount = 0;
        this.durations = durations;
        playSound(nextDuration());
    }

    protected void registerScreenReceiver() {
        // This guard makes the call idempotent, so initAll can run again without registering a
        // second receiver.
        if (screenReceiver != null) {
            return;
        }
        IntentFilter action = new IntentFilter();
        action.addAction(Intent.ACTION_SCREEN_OFF);
        action.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new ScreenStateReceiver();
        registerReceiver(screenReceiver, action);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver == null)
            return;
        unregisterReceiver(screenReceiver);
        screenReceiver = null;
    }

    protected void stopPlayback() {
        // The flag is set even if nothing is playing, so the chain stays stopped until initAll
        // clears it.
        playbackStopped = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBindService(Intent intent, Void aVoid) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Both screen-on and screen-off start LockScreenActivity.
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    LockScreenActivity.start(context);
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    LockScreenActivity.start(context);
                }
            }
        }
    }
}

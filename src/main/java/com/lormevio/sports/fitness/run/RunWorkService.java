/*
 * A run-tracking service. It starts from a service start request or from a RunOrderData event with
 * order type 1, and types 2 and 3 stop it. Starting reloads totals from saved run splits, starts a
 * one-second timer that posts RuningData, and starts location updates. Each location update adds
 * GPS line distance between smoothed points, or after repeated bad fixes adds distance counted
 * from steps. The result goes into stepDistance for the current split and baseDistance for the
 * whole run, and the split is saved. Each new whole kilometre in baseDistance queues a spoken
 * sequence through setDurations. The static stopped flag is read by shouldStopService.
 */
package com.lormevio.sports.fitness.run;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.lormevio.sports.fitness.data.eventData.RunOrderData;
import com.lormevio.sports.fitness.data.eventData.RuningData;
import com.lormevio.sports.fitness.data.objectBox.RunCollectionDatas;
import com.lormevio.sports.fitness.data.objectBox.RunGPSDatas;
import com.lormevio.sports.fitness.data.objectBox.RunSensorDatas;
import com.lormevio.sports.fitness.helper.AmapLocationManager;
import com.lormevio.sports.fitness.helper.LocationFilter;
import com.lormevio.sports.fitness.helper.LocationSmoother;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.StepModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunWorkService extends AbsRunWorkService implements AMapLocationListener {

    /**
     * This is the most steps per second allowed when distance is counted from steps.
     */
    private static final int TAG_LIMIT = 6;
    private final String TAG2 = "RunWorkService";

    private AmapLocationManager locationHelper;
    private LocationSmoother locationCorrector;
    private DPoint lastPoint;
    private DPoint previousPoint;
    private StepModel lastStepModel;
    private StepModel stepModel;
    private float stepDistance;
    private int lastStepCount;
    private long lastStepTime;

    private long startTime;
    private int baseSeconds = 0;
    /**
     * This is the whole-run distance: the saved splits' distances plus the current split's
     * stepDistance. Every update subtracts the old stepDistance and adds the new one to keep this
     * sum.
     */
    private float baseDistance = 0;
    private int totalSeconds = 0;
    private Disposable timerSubscription = null;

    private RunSplitModel currentSplit;
    private AMapLocation lastLocation;
    private AMapLocation currentLocation;

    private int gpsMissCount;
    /**
     * A sixth bad fix in a row starts the step-counter fallback.
     */
    private int maxGpsMiss = 5;
    private Disposable speechSubscription = null;

    List<RunSensorDatas> sensorData = null;
    long sensorStartTime;
    private List<RunCollectionDatas> collectionDatas;

    private double lastLongitude = 113.16;
    private double lastLatitude = 27.83;
    private int lastKm = 0;

    /**
     * This field is static and starts as true, so shouldStopService reports true until startWork
     * runs, for every instance.
     */
    public static boolean stopped = true;
    public static final int DEFAULT_DURATION = 20000;


    @Override
    public void onCreate() {
        super.onCreate();
        // The location listener and the EventBus registration happen once per service instance.
        // The EventBus registration is undone in onDestroy.
        locationHelper = AmapLocationManager.getInstance((Context) this);
        locationHelper.setLocationListener((AMapLocationListener) this);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunOrder(RunOrderData runOrder) {
        switch (runOrder.getOrderType()) {
            // Order types 2 and 3 both end the run the same way.
            case 1:
                startWork();
                break;
            case 2:
                stopWork();
                break;
            case 3:
                stopWork();
                break;
            default:
                break;
        }
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return stopped;
    }

    @Override
    protected void startWork() {
        DebugLog.logDebug("RunWorkService---- onStartWork ----");
        initDatas();
        stopped = false;
        // stopped is cleared before location starts, so the first location callback is not dropped
        // by the check in onLocationChanged.
        locationHelper.startLocation();
    }

    private void initDatas() {
        initAll();
        DebugLog.logDebug("RunWorkService---- initDatas ----");
        baseSeconds = 0;
        baseDistance = 0;
        lastKm = 0;
        // Previous splits are summed back into the totals. For example, splits lasting 600,000 ms
        // and 900,000 ms give baseSeconds = 1500. lastKm is reset to 0, so a restored distance of
        // 3200 announces kilometre 3 on the next update.
        List<RunSplitModel> splits = GreenDaoManager.getInstance(this).loadRunSplits();
        if (!AppUtils.isListEmpty(splits)) {
            long usedTime = 0;
            int usedStep = 0;
            for (RunSplitModel split : splits) {
                usedTime += (split.getEndLongTime() - split.getStartLongTime());
                usedStep += split.getDistance();
            }
            baseSeconds = (int) (usedTime / 1000);
            baseDistance = usedStep;
        }
        // totalSeconds starts at the restored base so that announce has a value before the first
        // tick.
        totalSeconds = baseSeconds;
        locationCorrector = new LocationSmoother();
        startTime = System.currentTimeMillis();
        gpsMissCount = 0;
        stepDistance = 0;
        lastLocation = null;
        currentLocation = null;
        lastPoint = null;
        lastStepModel = null;
        stepModel = null;
        // A new split gets the current time as its id. Step and trace records are linked to it
        // through that id.
        currentSplit = new RunSplitModel();
        currentSplit.setRunSplitModelId(System.currentTimeMillis());
        currentSplit.setStartLongTime(System.currentTimeMillis());
        currentSplit.setEndLongTime(System.currentTimeMillis());
        currentSplit.setDistance(0);
        startTimer();
    }

    private void startTimer() {
        // Any earlier timer is disposed first, so a restart does not leave two timers ticking.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        // The interval runs on the io scheduler, but onTick runs on the Android main thread.
        timerSubscription = Flowable.interval(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick();
                    }
                });
    }

    private void onTick() {
        // Elapsed whole seconds of this split are added to the restored base. For example, base
        // 1500 and a split started 65,400 ms ago give 1565.
        int aSeconds = (int) ((System.currentTimeMillis() - currentSplit.getStartLongTime()) / 1000);
        totalSeconds = baseSeconds + aSeconds;

        EventBusUtils.post(new RuningData(totalSeconds, (int) baseDistance));
    }

    private void stopWork() {
        DebugLog.logDebug("RunWorkService---- onStopWork ----");
        // The split's final distance and end time are saved before releaseAll disposes the timer
        // and stops sound.
        stopped = true;
        locationHelper.stopLocation();
        currentSplit.setDistance((int) stepDistance);
        currentSplit.setEndLongTime(System.currentTimeMillis());
        GreenDaoManager.getInstance(this).saveRunSplit(currentSplit);
        releaseAll();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (stopped) return;
        // A fix counts as bad if it is null, is not a success, is the first fix with accuracy
        // worse than 50, or fails LocationFilter.isValidMove against the last good fix.
        if (location == null ||
                location.getErrorCode() != AMapLocation.LOCATION_SUCCESS ||
                (lastLocation == null && location.getAccuracy() > 50) ||
                (lastLocation != null && !LocationFilter.isValidMove(location, lastLocation))) {
            // GPS 不正常
            if (gpsMissCount == 0) {
                // On the first bad fix, the current cumulative step count is saved as the
                // baseline. Its distance is count × 0.876, cut down to an int; for example, 1000
                // steps give 876.
                stepModel = new StepModel();
                stepModel.setRunSplitModelId(currentSplit.getRunSplitModelId());
                stepModel.setCount(stepCount);
                stepModel.setDistance((int) (stepCount * 0.876F));
                stepModel.setTime(System.currentTimeMillis());
                lastStepModel = stepModel;
                lastStepCount = stepCount;
                lastStepTime = lastStepModel.getTime();
            }
            // Bad fixes 1 to 5 only count up and return, skipping the split save and announce.
            // From the sixth onward, gpsMissCount stays at 5, so every further bad fix uses the
            // step path.
            if (gpsMissCount < maxGpsMiss) {
                ++gpsMissCount;
                return;
            }
            if (stepCount > 0) {
                // GPS 不正常，使用计步器
                lastLocation = null;
                lastPoint = null;
                GreenDaoManager.getInstance(this).saveStep(lastStepModel);
                stepModel = new StepModel();
                int deltaStepCount = Math.abs(stepCount - lastStepCount);
                // This caps the step increase at TAG_LIMIT steps per second since the last step
                // time, rounded up. For example, a 2500 ms gap allows ceil(15.0) = 15 steps, so a
                // jump of 20 is counted as 15.
                int maxDelta = (int) Math.ceil(TAG_LIMIT * Math.abs(stepTime - lastStepTime) * 1.0 / 1000);
                if (deltaStepCount > maxDelta) {
                    deltaStepCount = maxDelta;
                }
                stepModel.setRunSplitModelId(currentSplit.getRunSplitModelId());
                stepModel.setCount(lastStepModel.getCount() + deltaStepCount);
                stepModel.setDistance((int) (stepModel.getCount() * 0.876F));
                stepModel.setTime(System.currentTimeMillis());
                GreenDaoManager.getInstance(this).saveStep(stepModel);
                // Only the change in step distance is added. For example, with base 3200 and
                // stepDistance 200, 13 m more gives stepDistance 213 and base 3213.
                baseDistance -= stepDistance;
                stepDistance = stepDistance + stepModel.getDistance() - lastStepModel.getDistance();
                baseDistance += stepDistance;
                lastStepModel = stepModel;
                lastStepCount = stepCount;
                lastStepTime = stepTime;
            }
            DebugLog.logDebug("使用计步器 --- stepDistance =" + stepDistance);
        } else {
            //GPS 正常
            DebugLog.logDebug("----- GPS正常 ----");
            // A good fix ends the fallback: the miss count is reset and the step baseline is
            // dropped, so a later fallback takes a new baseline.
            lastStepModel = null;
            gpsMissCount = 0;
            if (lastLocation == null) {
                lastLocation = location;
            } else {
                currentLocation = location;
                lastLocation = currentLocation;
            }
            // The raw fix, not the smoothed one, is stored as a trace point and a location, both
            // keyed by the current millisecond time.
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setRunSplitModelId(currentSplit.getRunSplitModelId());
            traceLocation.setLocationId(System.currentTimeMillis());
            traceLocation.setBearing(location.getBearing());
            traceLocation.setSpeed(location.getSpeed());
            traceLocation.setTime(System.currentTimeMillis());
            traceLocation.setAccuracy(location.getAccuracy());
            traceLocation.setSource(location.getLocationType());
            GreenDaoManager.getInstance(this).saveTraceLocation(traceLocation);
            GreenDaoManager.getInstance(this).saveLocation(new Location(traceLocation.getLocationId(), location.getLatitude(), location.getLongitude()));
            // Distance uses the smoothed position. The first good point after an anchor reset only
            // becomes lastPoint and adds nothing.
            AMapLocation corrected = locationCorrector.smoothLocation(location);
            if (lastPoint == null) {
                lastPoint = new DPoint(corrected.getLatitude(), corrected.getLongitude());
            } else {
                previousPoint = lastPoint;
                lastPoint = new DPoint(corrected.getLatitude(), corrected.getLongitude());
                baseDistance -= stepDistance;
                // calculateLineDistance returns metres between the two points, which are added
                // into the split and run totals the same way as in the step path.
                stepDistance += CoordinateConverter.calculateLineDistance(lastPoint, previousPoint);
                baseDistance += stepDistance;
            }
        }
        // The split is saved on every update that gets here, so a crash loses at most the distance
        // since the last saved update.
        currentSplit.setDistance((int) stepDistance);
        currentSplit.setEndLongTime(System.currentTimeMillis());
        GreenDaoManager.getInstance(this).saveRunSplit(currentSplit);
        announce();
    }

    protected void announce() {
        // The whole kilometres are truncated, and the method returns until that number changes.
        int aKm = (int) (baseDistance / 1000.0F);

        if (lastKm == aKm) {
            return;
        }

        lastKm = aKm;

        // 配速：平均每公里所需的时间（分、秒）
        int aPaceMinutes = totalSeconds / aKm / 60;
        // The pace is average seconds per kilometre over the run time. For example, 1530 s over 5
        // km gives 306 s, which is 5 min 6 s.
        int aPaceSeconds = totalSeconds / aKm % 60;

        // A kilometre count or pace above 250 is not announced.
        if (aKm > 250 || aPaceMinutes > 250) {
            return;
        }

        // 语音播报序列：公里数与配速
        List<Integer> aDurations = new ArrayList<>();

        // The fixed ids 10009, 10006, 10007, 10005 and 10008 are placed around the kilometre,
        // minute and second values. All eight entries go to RawResourceIds as clip ids.
        aDurations.add(10009);

        aDurations.add(aKm);

        aDurations.add(10006);

        aDurations.add(10007);

        aDurations.add(aPaceMinutes);

        aDurations.add(10005);

        aDurations.add(aPaceSeconds);

        aDurations.add(10008);

        Integer[] numberString = new Integer[aDurations.size()];
        for (int i = 0; i < aDurations.size(); i++) {
            numberString[i] = aDurations.get(i);
        }
        // setDurations plays entry 0 at once, and each completion moves on to the next entry.
        setDurations(numberString);
    }

    @Override
    protected void releaseAll() {
        // The base releases sound, sensors and the receiver first, and then the timers are
        // disposed.
        super.releaseAll();
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        if (speechSubscription != null && !speechSubscription.isDisposed()) {
            speechSubscription.dispose();
        }
    }

    private void saveGps(RunGPSDatas locationDatas) {

    }

    private void startCollection() {

    }

    private float[] calculateCollection() {
        return null;
    }

    private void stopCollection() {

    }
}

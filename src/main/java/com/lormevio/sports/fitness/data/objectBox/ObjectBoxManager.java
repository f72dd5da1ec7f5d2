/*
 * Moves run recordings between RunCollectionDatas objects and two ObjectBox boxes, one of
 * RunGPSDbModelV2 rows and one of RunSensorDbModelV2 rows, linked only by sensorId. Inserting runs
 * each recording through changeToRunDbModel, which gives one GPS row plus one sensor row per
 * sample, and then puts each group in its box. saveAllRunCollectionDatas goes the other way: for
 * each GPS row it finds the sensor rows with the same sensorId and rebuilds a recording with
 * getRunCollectionDatas. It appends that recording's JSON to a log file and at the end empties
 * both boxes. One lazily created instance holds the BoxStore taken from the application object.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.content.Context;
import android.support.annotation.Keep;

import com.lormevio.sports.fitness.application.BaseApplication;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.FileUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ObjectBoxManager {
    private static final String tag = "ObjectBoxManager";
    /**
     * Set once in the constructor. Every box lookup in this class goes through it.
     */
    private BoxStore boxStore = null;
    private static ObjectBoxManager objextBoxManager;

    /**
     * Returns the single shared instance and builds it on the first call under a class lock. The
     * second null check stops two threads that both passed the first check from building two
     * managers. Later calls ignore their context argument.
     */
    public static ObjectBoxManager newInstance(Context context) {
        if (objextBoxManager == null) {
            synchronized (ObjectBoxManager.class) {
                if (objextBoxManager == null) {
                    objextBoxManager = new ObjectBoxManager(context);
                }
            }
        }
        return objextBoxManager;
    }

    private ObjectBoxManager(Context context) {
        // The application context must be a BaseApplication, or the cast throws
        // ClassCastException. Whatever context is passed, the store comes from the application
        // object.
        boxStore = ((BaseApplication) context.getApplicationContext()).getBoxStore();
    }

    /**
     * Batch insert. It converts every recording first, collecting one GPS row each and all their
     * sensor rows, then writes each type with a single list put, so N recordings cost two puts
     * instead of 2N. An empty list still reaches both list puts, with empty lists.
     */
    public synchronized void insertRunCollectionDatas(List<RunCollectionDatas> runCollectionDatas) {
        DebugLog.logDebug("ObjectBoxManager ---- insertRunCollectionDatas ---- start");
        List<RunGPSDbModelV2> runGPSDbModels = new ArrayList<>();
        List<RunSensorDbModelV2> runSensorDbModels = new ArrayList<>();
        for (RunCollectionDatas runCollectionData : runCollectionDatas) {
            RunDbModel runDbModel = changeToRunDbModel(runCollectionData);
            runGPSDbModels.add(runDbModel.getRunGPSDbModel());
            runSensorDbModels.addAll(runDbModel.getRunSensorDbModelList());
        }
        insertRunGPSDbModel(runGPSDbModels);
        insertRunSensorDbModel(runSensorDbModels);
        DebugLog.logDebug("ObjectBoxManager ---- insertRunCollectionDatas ---- end");
    }

    /**
     * Single-recording variant. It does the same conversion, then one put for the GPS row and one
     * list put for its sensor rows.
     */
    public synchronized void insertRunCollectionDatas(RunCollectionDatas runCollectionDatas) {
        RunDbModel runDbModel = changeToRunDbModel(runCollectionDatas);
        insertRunGPSDbModel(runDbModel.getRunGPSDbModel());
        insertRunSensorDbModel(runDbModel.getRunSensorDbModelList());
    }

    /**
     * Builds the database form of one recording without touching the store. sensorId is copied to
     * the GPS row and to every sensor row, and it is the only link saveAllRunCollectionDatas later
     * uses to regroup them. runId goes only on the GPS row. Neither row's id is set here, so each
     * keeps 0 until it is put. A null GPS object or sample list throws NullPointerException, and
     * an empty sample list gives an empty sensor list.
     */
    public RunDbModel changeToRunDbModel(RunCollectionDatas runCollectionDatas) {
        RunDbModel runDbModel = new RunDbModel();
        RunGPSDbModelV2 runGPSDbModelV2 = new RunGPSDbModelV2();
        runGPSDbModelV2.setLatitudeOffset(runCollectionDatas.getRunGPSDatas().getLatitudeOffset());
        runGPSDbModelV2.setLongitudeOffset(runCollectionDatas.getRunGPSDatas().getLongitudeOffset());
        runGPSDbModelV2.setRunId(runCollectionDatas.getRunId());
        runGPSDbModelV2.setSensorId(runCollectionDatas.getSensorId());
        runDbModel.setRunGPSDbModel(runGPSDbModelV2);
        List<RunSensorDatas> runSensorDatasList = runCollectionDatas.getRunSensorDatasList();
        List<RunSensorDbModelV2> runSensorDbModelList = new ArrayList<>();
        // One sensor row per sample, in list order. Field names differ between the two classes
        // (getGyroscopeX feeds setGyroscopeSensorX, getGravitySensorX feeds setGravityX), so
        // renaming a field means changing both this loop and getRunCollectionDatas.
        for (RunSensorDatas runSensorDatas : runSensorDatasList) {
            RunSensorDbModelV2 runSensorDbModelV2 = new RunSensorDbModelV2();
            runSensorDbModelV2.setSensorId(runCollectionDatas.getSensorId());
            runSensorDbModelV2.setTimeOffset(runSensorDatas.getTimeOffset());
            runSensorDbModelV2.setGyroscopeSensorX(runSensorDatas.getGyroscopeX());
            runSensorDbModelV2.setGyroscopeSensorY(runSensorDatas.getGyroscopeY());
            runSensorDbModelV2.setGyroscopeSensorZ(runSensorDatas.getGyroscopeZ());
            runSensorDbModelV2.setGravityX(runSensorDatas.getGravitySensorX());
            runSensorDbModelV2.setGravityY(runSensorDatas.getGravitySensorY());
            runSensorDbModelV2.setGravityZ(runSensorDatas.getGravitySensorZ());
            runSensorDbModelV2.setOrientationX(runSensorDatas.getOrientationX());
            runSensorDbModelV2.setOrientationY(runSensorDatas.getOrientationY());
            runSensorDbModelV2.setOrientationZ(runSensorDatas.getOrientationZ());
            runSensorDbModelV2.setAccelSensorX(runSensorDatas.getAccelSensorX());
            runSensorDbModelV2.setAccelSensorY(runSensorDatas.getAccelSensorY());
            runSensorDbModelV2.setAccelSensorZ(runSensorDatas.getAccelSensorZ());
            runSensorDbModelList.add(runSensorDbModelV2);
        }
        runDbModel.setRunSensorDbModelList(runSensorDbModelList);
        return runDbModel;
    }

    /**
     * Not synchronized itself. Calls from the synchronized methods here hold the manager lock, but
     * outside callers do not.
     */
    public void insertRunGPSDbModel(RunGPSDbModelV2 runGPSDbModel) {
        Box<RunGPSDbModelV2> runGPSDbModelBox = boxStore.boxFor(RunGPSDbModelV2.class);
        runGPSDbModelBox.put(runGPSDbModel);
    }

    /**
     * Logs the whole list through toString before the put, so a large batch becomes one long debug
     * line.
     */
    public void insertRunGPSDbModel(List<RunGPSDbModelV2> runGPSDbModels) {
        DebugLog.logDebug("ObjectBoxManager ---- insertRunGPSDbModel ---- runGPSDbModels " + runGPSDbModels.toString());
        Box<RunGPSDbModelV2> runGPSDbModelBox = boxStore.boxFor(RunGPSDbModelV2.class);
        runGPSDbModelBox.put(runGPSDbModels);
    }

    /**
     * Deletes every GPS row in the box, not just the rows of one run.
     */
    public synchronized void removeRunGPSDbModel() {
        Box<RunGPSDbModelV2> runGPSDbModelBox = boxStore.boxFor(RunGPSDbModelV2.class);
        runGPSDbModelBox.removeAll();
    }

    public void insertRunSensorDbModel(RunSensorDbModelV2 runSensorDbModel) {
        Box<RunSensorDbModelV2> runSensorDbModelBox = boxStore.boxFor(RunSensorDbModelV2.class);
        runSensorDbModelBox.put(runSensorDbModel);
    }

    /**
     * List counterpart of the single sensor insert. It logs the list, then puts all of it in one
     * call.
     */
    public void insertRunSensorDbModel(List<RunSensorDbModelV2> runGPSDbModels) {
        DebugLog.logDebug("ObjectBoxManager ---- insertRunGPSDbModel ---- runGPSDbModels " + runGPSDbModels.toString());
        Box<RunSensorDbModelV2> runSensorDbModelBox = boxStore.boxFor(RunSensorDbModelV2.class);
        runSensorDbModelBox.put(runGPSDbModels);
    }

    /**
     * Deletes every sensor row in the box.
     */
    public synchronized void removeRunSensorDbModel() {
        Box<RunSensorDbModelV2> runSensorDbModelBox = boxStore.boxFor(RunSensorDbModelV2.class);
        runSensorDbModelBox.removeAll();
    }

    /**
     * Writes everything stored to a text log and then empties both boxes, so afterwards the data
     * exists only in the log. The log path is built once from the current time, so every recording
     * from one call goes to the same file. If the GPS box is empty, a fixed message is appended
     * instead. removeAll runs in both cases, and Java monitors are reentrant, so it can take the
     * lock this method already holds.
     */
    public synchronized void saveAllRunCollectionDatas() {
        Box<RunGPSDbModelV2> runGPSDbModelBox = boxStore.boxFor(RunGPSDbModelV2.class);
        Box<RunSensorDbModelV2> runSensorDbModelBox = boxStore.boxFor(RunSensorDbModelV2.class);
        List<RunGPSDbModelV2> runGPSDbModels = runGPSDbModelBox.getAll();
        String logPath = DateUtil.formatMillis(System.currentTimeMillis(), "YYYY-MM-dd/HH-mm-ss") + "run.txt";
        if (!AppUtils.isListEmpty(runGPSDbModels)) {
            for (int i = 0; i < runGPSDbModels.size(); i++) {
                DebugLog.logDebug("ObjectBoxManager总长度 " + runGPSDbModels.size() + " 正在保存第 " + i + " 项 ");
                RunGPSDbModelV2 runGPSDbModel = runGPSDbModels.get(i);
                long sensorId = runGPSDbModel.getSensorId();
                // The query on the indexed sensorId returns every sensor row with this GPS row's
                // sensorId. Two GPS rows that share a sensorId would each get the samples of both.
                // A GPS row with no match is still logged, with an empty sample list.
                List<RunSensorDbModelV2> runSensorDbModels = runSensorDbModelBox.find(RunSensorDbModelV2EntityInfo.sensorIdProperty, sensorId);
                DebugLog.logDebug("ObjectBoxManager startSave " + runSensorDbModels.size() + "sensorId  = " + sensorId);
                RunCollectionDatas runCollectionDatas = getRunCollectionDatas(runGPSDbModel, runSensorDbModels);
                // Each recording is appended as one JSON string. Only @Expose fields are written,
                // so runId and sensorId do not appear in the log.
                FileUtils.appendTextToGpsLog(logPath, RunCollectionDatas.toJson(runCollectionDatas));
                DebugLog.logDebug("ObjectBoxManager endSave ");
            }
        } else {
            FileUtils.appendTextToGpsLog(logPath, "未获取到传感器数据");
        }
        // If anything in the loop throws, this line is never reached and the rows stay stored for
        // the next call.
        removeAll();
    }

    /**
     * Inverse of changeToRunDbModel for one GPS row and its sensor rows. It builds new objects and
     * neither reads nor writes the store.
     */
    public RunCollectionDatas getRunCollectionDatas(RunGPSDbModelV2 runGPSDbModel, List<RunSensorDbModelV2> runSensorDbModel) {
        DebugLog.logDebug("ObjectBoxManager getRunCollectionDatas start ");
        RunCollectionDatas runCollectionDatas = new RunCollectionDatas();
        runCollectionDatas.setRunId(runGPSDbModel.getRunId());
        runCollectionDatas.setSensorId(runGPSDbModel.getSensorId());
        RunGPSDatas runGPSDatas = new RunGPSDatas();
        runGPSDatas.setLongitudeOffset(runGPSDbModel.getLongitudeOffset());
        runGPSDatas.setLatitudeOffset(runGPSDbModel.getLatitudeOffset());
        runCollectionDatas.setRunGPSDatas(runGPSDatas);
        List<RunSensorDatas> runSensorDatasList = new ArrayList<>();
        for (RunSensorDbModelV2 runSensorDbModelV2 : runSensorDbModel) {
            RunSensorDatas runSensorDatas = new RunSensorDatas();
            runSensorDatas.setTimeOffset(runSensorDbModelV2.getTimeOffset());

            runSensorDatas.setAccelSensorX(runSensorDbModelV2.getAccelSensorX());
            runSensorDatas.setAccelSensorY(runSensorDbModelV2.getAccelSensorY());
            runSensorDatas.setAccelSensorZ(runSensorDbModelV2.getAccelSensorZ());

            runSensorDatas.setGravitySensorX(runSensorDbModelV2.getGravityX());
            runSensorDatas.setGravitySensorY(runSensorDbModelV2.getGravityY());
            runSensorDatas.setGravitySensorZ(runSensorDbModelV2.getGravityZ());

            runSensorDatas.setGyroscopeX(runSensorDbModelV2.getGyroscopeSensorX());
            runSensorDatas.setGyroscopeY(runSensorDbModelV2.getGyroscopeSensorY());
            runSensorDatas.setGyroscopeZ(runSensorDbModelV2.getGyroscopeSensorZ());

            runSensorDatas.setOrientationX(runSensorDbModelV2.getOrientationX());
            runSensorDatas.setOrientationY(runSensorDbModelV2.getOrientationY());
            runSensorDatas.setOrientationZ(runSensorDbModelV2.getOrientationZ());

            runSensorDatasList.add(runSensorDatas);
        }
        runCollectionDatas.setRunSensorDatasList(runSensorDatasList);
        DebugLog.logDebug("ObjectBoxManager getRunCollectionDatas end ");
        return runCollectionDatas;
    }

    /**
     * Empties the GPS box first, then the sensor box, as two separate deletes. If the second
     * delete fails, the first has already cleared its box.
     */
    public synchronized void removeAll() {
        removeRunGPSDbModel();
        removeRunSensorDbModel();
    }
}

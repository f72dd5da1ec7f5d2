/*
 * In-memory pairing of one GPS row with its list of sensor rows.
 * ObjectBoxManager.changeToRunDbModel builds it, and the two parts are split again before being
 * put into their boxes. It has no @Entity, so it is never stored itself.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RunDbModel {
    private RunGPSDbModelV2 runGPSDbModel;
    private List<RunSensorDbModelV2> runSensorDbModelList;

    public RunGPSDbModelV2 getRunGPSDbModel() {
        return runGPSDbModel;
    }

    public void setRunGPSDbModel(RunGPSDbModelV2 runGPSDbModel) {
        this.runGPSDbModel = runGPSDbModel;
    }

    public List<RunSensorDbModelV2> getRunSensorDbModelList() {
        return runSensorDbModelList;
    }

    public void setRunSensorDbModelList(List<RunSensorDbModelV2> runSensorDbModelList) {
        this.runSensorDbModelList = runSensorDbModelList;
    }
}

/*
 * Groups one GeoPoint location with a list of RunSensorDatas samples.
 */
package com.lormevio.sports.fitness.object.box;

import java.util.List;

public class RunSensorBatch {

    private GeoPoint location;
    private List<RunSensorDatas> sensorDatas;

}

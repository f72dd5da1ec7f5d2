/*
 * An RxJava consumer that appends each emitted sensor batch to the service's sensorData list. On
 * the first batch it creates the list and records the wall-clock start time in milliseconds.
 */
package com.lormevio.sports.fitness.run;

import com.lormevio.sports.fitness.data.objectBox.RunSensorDatas;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class SensorDataConsumer implements Consumer<List<RunSensorDatas>> {

    final RunWorkService service;

    SensorDataConsumer(RunWorkService service) {
        this.service = service;
    }

    @Override
    public void accept(List<RunSensorDatas> datari) throws Exception {

        if (service.sensorData == null) {
            service.sensorData = new ArrayList<RunSensorDatas>();
            service.sensorStartTime = System.currentTimeMillis();
        }

        service.sensorData.addAll(datari);
    }
}

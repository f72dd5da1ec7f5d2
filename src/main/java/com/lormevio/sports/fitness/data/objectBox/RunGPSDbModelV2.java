/*
 * ObjectBox entity for one stored GPS offset pair with its run and sensor ids. The id is
 * assignable, so a caller may set it before a put. sensorId and runId are indexed.
 * ObjectBoxManager copies sensorId from this row to find the matching sensor rows.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.support.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class RunGPSDbModelV2 {
    /**
     * Package-private, like the other fields, because RunGPSDbModelV2Cursor reads and writes them
     * directly instead of through the accessors.
     */
    @Id(assignable = true)
    long id;
    @Index
    long sensorId;
    @Index
    long runId;
    double longitudeOffset;
    double latitudeOffset;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public long getRunId() {
        return runId;
    }

    public void setRunId(long runId) {
        this.runId = runId;
    }

    public double getLongitudeOffset() {
        return longitudeOffset;
    }

    public void setLongitudeOffset(double longitudeOffset) {
        this.longitudeOffset = longitudeOffset;
    }

    public double getLatitudeOffset() {
        return latitudeOffset;
    }

    public void setLatitudeOffset(double latitudeOffset) {
        this.latitudeOffset = latitudeOffset;
    }

    @Override
    public String toString() {
        return "RunGPSDbModelV2{" +
                "id=" + id +
                ", sensorId=" + sensorId +
                ", runId=" + runId +
                ", longitudeOffset=" + longitudeOffset +
                ", latitudeOffset=" + latitudeOffset +
                '}';
    }
}

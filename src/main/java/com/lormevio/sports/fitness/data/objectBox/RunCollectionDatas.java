/*
 * One run recording: run and sensor ids, a GPS offset pair and a list of sensor samples. It can
 * travel as a Parcelable or be written as JSON. The two forms hold different fields: the parcel
 * carries all four, the JSON only the two @Expose fields.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class RunCollectionDatas implements Parcelable {
    private long runId;
    private long sensorId;
    @Expose
    private RunGPSDatas runGPSDatas;
    @Expose
    private List<RunSensorDatas> runSensorDatasList;

    public long getRunId() {
        return runId;
    }

    public void setRunId(long runId) {
        this.runId = runId;
    }

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public RunGPSDatas getRunGPSDatas() {
        return runGPSDatas;
    }

    public void setRunGPSDatas(RunGPSDatas runGPSDatas) {
        this.runGPSDatas = runGPSDatas;
    }

    public List<RunSensorDatas> getRunSensorDatasList() {
        return runSensorDatasList;
    }

    public void setRunSensorDatasList(List<RunSensorDatas> runSensorDatasList) {
        this.runSensorDatasList = runSensorDatasList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: two longs, then the nested GPS object, then
        // the typed sample list.
        dest.writeLong(this.runId);
        dest.writeLong(this.sensorId);
        dest.writeParcelable(this.runGPSDatas, flags);
        // writeTypedList writes a null list as a length marker that createTypedArrayList reads
        // back as null, so a null list survives the round trip.
        dest.writeTypedList(this.runSensorDatasList);
    }

    public RunCollectionDatas() {
    }

    protected RunCollectionDatas(Parcel in) {
        this.runId = in.readLong();
        this.sensorId = in.readLong();
        // readParcelable needs the nested type's class loader to find its CREATOR.
        this.runGPSDatas = in.readParcelable(RunGPSDatas.class.getClassLoader());
        // The samples are rebuilt through RunSensorDatas.CREATOR, so that class must write its
        // fields in the order its own constructor reads them.
        this.runSensorDatasList = in.createTypedArrayList(RunSensorDatas.CREATOR);
    }

    public static final Parcelable.Creator<RunCollectionDatas> CREATOR = new Parcelable.Creator<RunCollectionDatas>() {
        @Override
        public RunCollectionDatas createFromParcel(Parcel source) {
            return new RunCollectionDatas(source);
        }

        @Override
        public RunCollectionDatas[] newArray(int size) {
            return new RunCollectionDatas[size];
        }
    };

    public static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().enableComplexMapKeySerialization().create();

    public static String toJson(RunCollectionDatas runCollectionData) {
        return gson.toJson(runCollectionData);
    }
}

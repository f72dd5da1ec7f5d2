/*
 * Holds one sensor sample, a long time offset and twelve float readings in four groups of X, Y and
 * Z, for Gson serialization and for passing between Android components as a Parcelable. It carries
 * no id, sensorId or location offsets. Its field names differ from RunSensorDbModelV2
 * (gravitySensorX against gravityX, gyroscopeX against gyroscopeSensorX), so the two classes can't
 * be matched by field name. writeToParcel and the Parcel constructor must share one field order,
 * which CREATOR relies on to rebuild objects.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RunSensorDatas implements Parcelable {

    @Expose
    private long timeOffset;

    @Expose
    private float gravitySensorX;
    @Expose
    private float gravitySensorY;
    @Expose
    private float gravitySensorZ;

    @Expose
    private float orientationX;
    @Expose
    private float orientationY;
    @Expose
    private float orientationZ;

    @Expose
    private float accelSensorX;
    @Expose
    private float accelSensorY;
    @Expose
    private float accelSensorZ;

    @Expose
    private float gyroscopeX;
    @Expose
    private float gyroscopeY;
    @Expose
    private float gyroscopeZ;

    /**
     * Accessors store values as given with no checks, so any float, NaN included, is kept.
     */
    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public float getGravitySensorX() {
        return gravitySensorX;
    }

    public void setGravitySensorX(float gravitySensorX) {
        this.gravitySensorX = gravitySensorX;
    }

    public float getGravitySensorY() {
        return gravitySensorY;
    }

    public void setGravitySensorY(float gravitySensorY) {
        this.gravitySensorY = gravitySensorY;
    }

    public float getGravitySensorZ() {
        return gravitySensorZ;
    }

    public void setGravitySensorZ(float gravitySensorZ) {
        this.gravitySensorZ = gravitySensorZ;
    }

    public float getOrientationX() {
        return orientationX;
    }

    public void setOrientationX(float orientationX) {
        this.orientationX = orientationX;
    }

    public float getOrientationY() {
        return orientationY;
    }

    public void setOrientationY(float orientationY) {
        this.orientationY = orientationY;
    }

    public float getOrientationZ() {
        return orientationZ;
    }

    public void setOrientationZ(float orientationZ) {
        this.orientationZ = orientationZ;
    }

    public float getAccelSensorX() {
        return accelSensorX;
    }

    public void setAccelSensorX(float accelSensorX) {
        this.accelSensorX = accelSensorX;
    }

    public float getAccelSensorY() {
        return accelSensorY;
    }

    public void setAccelSensorY(float accelSensorY) {
        this.accelSensorY = accelSensorY;
    }

    public float getAccelSensorZ() {
        return accelSensorZ;
    }

    public void setAccelSensorZ(float accelSensorZ) {
        this.accelSensorZ = accelSensorZ;
    }

    public float getGyroscopeX() {
        return gyroscopeX;
    }

    public void setGyroscopeX(float gyroscopeX) {
        this.gyroscopeX = gyroscopeX;
    }

    public float getGyroscopeY() {
        return gyroscopeY;
    }

    public void setGyroscopeY(float gyroscopeY) {
        this.gyroscopeY = gyroscopeY;
    }

    public float getGyroscopeZ() {
        return gyroscopeZ;
    }

    public void setGyroscopeZ(float gyroscopeZ) {
        this.gyroscopeZ = gyroscopeZ;
    }


    /**
     * Lists all thirteen fields in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "RunSensorDatas{" +
                "timeOffset=" + timeOffset +
                ", gravitySensorX=" + gravitySensorX +
                ", gravitySensorY=" + gravitySensorY +
                ", gravitySensorZ=" + gravitySensorZ +
                ", orientationX=" + orientationX +
                ", orientationY=" + orientationY +
                ", orientationZ=" + orientationZ +
                ", accelSensorX=" + accelSensorX +
                ", accelSensorY=" + accelSensorY +
                ", accelSensorZ=" + accelSensorZ +
                ", gyroscopeX=" + gyroscopeX +
                ", gyroscopeY=" + gyroscopeY +
                ", gyroscopeZ=" + gyroscopeZ +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the result is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the long first, then gravity, orientation, accelerometer and gyroscope,
        // each as X, Y, Z. The Parcel constructor reads in this order, and a swap on one side
        // would load values into the wrong fields without error.
        dest.writeLong(this.timeOffset);
        dest.writeFloat(this.gravitySensorX);
        dest.writeFloat(this.gravitySensorY);
        dest.writeFloat(this.gravitySensorZ);
        dest.writeFloat(this.orientationX);
        dest.writeFloat(this.orientationY);
        dest.writeFloat(this.orientationZ);
        dest.writeFloat(this.accelSensorX);
        dest.writeFloat(this.accelSensorY);
        dest.writeFloat(this.accelSensorZ);
        dest.writeFloat(this.gyroscopeX);
        dest.writeFloat(this.gyroscopeY);
        dest.writeFloat(this.gyroscopeZ);
    }

    /**
     * Leaves every field at zero. Gson uses this constructor before filling fields from JSON, so
     * fields missing from the JSON stay zero.
     */
    public RunSensorDatas() {
    }

    /**
     * Reads back what writeToParcel wrote, in the same order, starting at the Parcel's current
     * position.
     */
    protected RunSensorDatas(Parcel in) {
        this.timeOffset = in.readLong();
        this.gravitySensorX = in.readFloat();
        this.gravitySensorY = in.readFloat();
        this.gravitySensorZ = in.readFloat();
        this.orientationX = in.readFloat();
        this.orientationY = in.readFloat();
        this.orientationZ = in.readFloat();
        this.accelSensorX = in.readFloat();
        this.accelSensorY = in.readFloat();
        this.accelSensorZ = in.readFloat();
        this.gyroscopeX = in.readFloat();
        this.gyroscopeY = in.readFloat();
        this.gyroscopeZ = in.readFloat();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<RunSensorDatas> CREATOR = new Creator<RunSensorDatas>() {
        @Override
        public RunSensorDatas createFromParcel(Parcel source) {
            return new RunSensorDatas(source);
        }

        @Override
        public RunSensorDatas[] newArray(int size) {
            return new RunSensorDatas[size];
        }
    };
}

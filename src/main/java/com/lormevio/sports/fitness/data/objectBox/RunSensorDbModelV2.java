/*
 * Stores one sensor sample of a run as an ObjectBox entity: an id, an indexed sensorId, longitude
 * and latitude offsets, a time offset and twelve float readings. RunSensorDbModelV2Cursor writes
 * an object by reading its package-private fields directly, and RunSensorDbModelV2EntityInfo reads
 * id the same way, so those fields must stay visible within the package. The class is also
 * Parcelable. writeToParcel and the Parcel constructor share one field order, id included, so a
 * parcelled copy keeps its stored id.
 */
package com.lormevio.sports.fitness.data.objectBox;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * 跑步运动的传感器数据
 */
@Keep
@Entity
public class RunSensorDbModelV2 implements Parcelable {
    /**
     * assignable lets callers set the id themselves; RunSensorDbModelV2Cursor.putEntity overwrites
     * this field with the id the store returns.
     */
    @Id(assignable = true)
    long id;

    /**
     * Indexed under index id 4 in ObjectBoxModelFactory.
     */
    @Index
    long sensorId;

    /**
     * Stored as doubles, so these take the double slots in the first collect call of putEntity.
     */
    double longitudeOffset;
    double latitudeOffset;

    /**
     * 时间偏移量
     */
    long timeOffset;
    /**
     * 陀螺仪传感器数据
     */
    float gyroscopeSensorX;
    float gyroscopeSensorY;
    float gyroscopeSensorZ;
    /**
     * 方向传感器数据
     */
    float orientationX;
    float orientationY;
    float orientationZ;
    /**
     * 加速度传感器数据
     */
    float accelSensorX;
    float accelSensorY;
    float accelSensorZ;
    /**
     * 重力传感器数据
     */
    float gravityX;
    float gravityY;
    float gravityZ;

    /**
     * Getters and setters do no checks. setId changes only this object, and the new value reaches
     * the store at the next put through the cursor.
     */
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

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public float getGyroscopeSensorX() {
        return gyroscopeSensorX;
    }

    public void setGyroscopeSensorX(float gyroscopeSensorX) {
        this.gyroscopeSensorX = gyroscopeSensorX;
    }

    public float getGyroscopeSensorY() {
        return gyroscopeSensorY;
    }

    public void setGyroscopeSensorY(float gyroscopeSensorY) {
        this.gyroscopeSensorY = gyroscopeSensorY;
    }

    public float getGyroscopeSensorZ() {
        return gyroscopeSensorZ;
    }

    public void setGyroscopeSensorZ(float gyroscopeSensorZ) {
        this.gyroscopeSensorZ = gyroscopeSensorZ;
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

    public float getGravityX() {
        return gravityX;
    }

    public void setGravityX(float gravityX) {
        this.gravityX = gravityX;
    }

    public float getGravityY() {
        return gravityY;
    }

    public void setGravityY(float gravityY) {
        this.gravityY = gravityY;
    }

    public float getGravityZ() {
        return gravityZ;
    }

    public void setGravityZ(float gravityZ) {
        this.gravityZ = gravityZ;
    }

    /**
     * Prints all seventeen fields, id first, for logging.
     */
    @Override
    public String toString() {
        return "RunSensorDbModelV2{" +
                "id=" + id +
                ", sensorId=" + sensorId +
                ", longitudeOffset=" + longitudeOffset +
                ", latitudeOffset=" + latitudeOffset +
                ", timeOffset=" + timeOffset +
                ", gyroscopeSensorX=" + gyroscopeSensorX +
                ", gyroscopeSensorY=" + gyroscopeSensorY +
                ", gyroscopeSensorZ=" + gyroscopeSensorZ +
                ", orientationX=" + orientationX +
                ", orientationY=" + orientationY +
                ", orientationZ=" + orientationZ +
                ", accelSensorX=" + accelSensorX +
                ", accelSensorY=" + accelSensorY +
                ", accelSensorZ=" + accelSensorZ +
                ", gravityX=" + gravityX +
                ", gravityY=" + gravityY +
                ", gravityZ=" + gravityZ +
                '}';
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the result is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, sensorId, the two double offsets, timeOffset, then gyroscope, orientation,
        // accelerometer and gravity, each as X, Y, Z. This differs from RunSensorDatas, so the two
        // Parcel formats are not interchangeable.
        dest.writeLong(this.id);
        dest.writeLong(this.sensorId);
        dest.writeDouble(this.longitudeOffset);
        dest.writeDouble(this.latitudeOffset);
        dest.writeLong(this.timeOffset);
        dest.writeFloat(this.gyroscopeSensorX);
        dest.writeFloat(this.gyroscopeSensorY);
        dest.writeFloat(this.gyroscopeSensorZ);
        dest.writeFloat(this.orientationX);
        dest.writeFloat(this.orientationY);
        dest.writeFloat(this.orientationZ);
        dest.writeFloat(this.accelSensorX);
        dest.writeFloat(this.accelSensorY);
        dest.writeFloat(this.accelSensorZ);
        dest.writeFloat(this.gravityX);
        dest.writeFloat(this.gravityY);
        dest.writeFloat(this.gravityZ);
    }

    /**
     * Leaves every field at zero, including id.
     */
    public RunSensorDbModelV2() {
    }

    /**
     * Mirrors writeToParcel read for read; a mismatch in type or order shifts every later field.
     */
    protected RunSensorDbModelV2(Parcel in) {
        this.id = in.readLong();
        this.sensorId = in.readLong();
        this.longitudeOffset = in.readDouble();
        this.latitudeOffset = in.readDouble();
        this.timeOffset = in.readLong();
        this.gyroscopeSensorX = in.readFloat();
        this.gyroscopeSensorY = in.readFloat();
        this.gyroscopeSensorZ = in.readFloat();
        this.orientationX = in.readFloat();
        this.orientationY = in.readFloat();
        this.orientationZ = in.readFloat();
        this.accelSensorX = in.readFloat();
        this.accelSensorY = in.readFloat();
        this.accelSensorZ = in.readFloat();
        this.gravityX = in.readFloat();
        this.gravityY = in.readFloat();
        this.gravityZ = in.readFloat();
    }

    /**
     * Android finds this through the static CREATOR name; newArray returns an array of nulls.
     */
    public static final Creator<RunSensorDbModelV2> CREATOR = new Creator<RunSensorDbModelV2>() {
        @Override
        public RunSensorDbModelV2 createFromParcel(Parcel source) {
            return new RunSensorDbModelV2(source);
        }

        @Override
        public RunSensorDbModelV2[] newArray(int size) {
            return new RunSensorDbModelV2[size];
        }
    };
}

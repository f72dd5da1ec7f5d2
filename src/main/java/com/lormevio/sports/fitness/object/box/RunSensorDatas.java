/*
 * A Parcelable record of one sample of gravity, orientation and acceleration readings, each as X,
 * Y and Z floats, plus a long time offset. Getters and setters expose every field. writeToParcel
 * and the Parcel constructor move the ten values in one fixed order, and CREATOR is the hook
 * Android uses to rebuild instances from a Parcel.
 */
package com.lormevio.sports.fitness.object.box;

import android.os.Parcel;
import android.os.Parcelable;

public class RunSensorDatas implements Parcelable {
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

    /**
     * Written first and read first in the Parcel, as a long ahead of the nine floats.
     */
    private long timeOffset;

    private float gravitySensorX;
    private float gravitySensorY;
    private float gravitySensorZ;

    private float orientationX;
    private float orientationY;
    private float orientationZ;

    private float accelSensorX;
    private float accelSensorY;
    private float accelSensorZ;

    /**
     * Spells out all ten fields with their names, in the same order as the Parcel layout.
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
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which is true here because every field is
        // a primitive.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the constructor below must read in exactly this
        // order; swapping two writes would silently move values between fields. The layout is one
        // 8-byte long followed by nine 4-byte floats, 44 bytes of payload in all.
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
    }

    /**
     * Leaves every field at 0 for the setters to fill.
     */
    public RunSensorDatas() {
    }

    /**
     * Reached through CREATOR and reads the values in the same order that writeToParcel wrote
     * them.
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
    }

    /**
     * Must be a public static field named CREATOR for Parcel to find it. newArray lets the
     * framework build typed arrays when it unparcels lists.
     */
    public static final Parcelable.Creator<RunSensorDatas> CREATOR = new Parcelable.Creator<RunSensorDatas>() {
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

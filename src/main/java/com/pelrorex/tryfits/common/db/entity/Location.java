/*
 * greenDAO entity for one latitude and longitude pair that can also be passed between Android
 * components as a Parcelable. Only the two coordinates carry @Expose, so a Gson instance built to
 * honour that annotation leaves locationId out of its JSON.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * GPS point of a trace location, stored under the key its TraceLocation carries as locationId.
 */
@Entity
public class Location implements Parcelable {

    /**
     * Nullable, so the database can assign the key on insert when none is set.
     */
    @Id
    private Long locationId;

    @Expose
    @Property
    private double latitude;

    @Expose
    @Property
    private double longitude;

    public Location(Long locationId, double latitude, double longitude) {
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location() {
    }

    public Long getLocationId() {
        return this.locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "Location{" +
                "locationId=" + locationId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue copes with a null key; the Parcel constructor must read the fields in this
        // same order: key, then latitude, then longitude.
        dest.writeValue(this.locationId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected Location(Parcel in) {
        // Reads back in the order writeToParcel wrote; the class loader lets readValue rebuild the
        // boxed Long, or null.
        this.locationId = (Long) in.readValue(Long.class.getClassLoader());
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android finds this static field by name to rebuild Location objects from a Parcel.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}

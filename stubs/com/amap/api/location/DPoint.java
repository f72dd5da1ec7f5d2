// Stand-in for the AMap location SDK class com.amap.api.location.DPoint (not used from the
// served jar, which belongs to an Android-only SDK): a latitude/longitude pair in degrees.
package com.amap.api.location;

public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

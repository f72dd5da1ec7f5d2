/*
 * Public-field holder for one location entry: an int type, a title, a location text, a POI id and
 * an AMap LatLonPoint coordinate.
 */
package com.lormevio.sports.fitness.data.common;

import com.amap.api.services.core.LatLonPoint;

public class LocalLocation {
    public int type;
    public String title;
    public String location;
    public String poiId;
    /**
     * Only this field has a getter and setter; the other fields are read and written directly.
     */
    public LatLonPoint point;

    public LocalLocation(int type, String title, String location, String poiId, LatLonPoint point) {
        this.type = type;
        this.title = title;
        this.location = location;
        this.poiId = poiId;
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    @Override
    public String toString() {
        // Leaves point out, so two entries that differ only in coordinates print the same.
        return "LocalLocation{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", poiId='" + poiId + '\'' +
                '}';
    }
}

// Stand-in for the AMap map SDK class com.amap.api.maps.model.LatLngBounds (the served AMap map
// needs Android-only native code): the box between a south-west and a north-east corner.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}

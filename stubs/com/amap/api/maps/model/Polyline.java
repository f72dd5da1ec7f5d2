// Stand-in for the AMap map SDK class com.amap.api.maps.model.Polyline (the served AMap map needs
// Android-only native code): a line the map keeps.
package com.amap.api.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }
}

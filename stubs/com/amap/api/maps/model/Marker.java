// Stand-in for the AMap map SDK class com.amap.api.maps.model.Marker (the served AMap map needs
// Android-only native code): a marker the map keeps.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}

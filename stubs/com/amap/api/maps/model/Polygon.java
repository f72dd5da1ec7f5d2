// Stand-in for the AMap map SDK class com.amap.api.maps.model.Polygon (the served AMap map needs
// Android-only native code): an area the map keeps.
package com.amap.api.maps.model;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}

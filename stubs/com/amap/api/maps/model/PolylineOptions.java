// Stand-in for the AMap map SDK class com.amap.api.maps.model.PolylineOptions (the served AMap
// map needs Android-only native code): the points of a line, its width and its colours (one per
// point when a gradient is used).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<Integer> colorValues = new ArrayList<>();
    private boolean useGradient;
    private float width = 10f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colorValues) {
        this.colorValues = colorValues;
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }

    public boolean isUseGradient() {
        return useGradient;
    }

    public float getWidth() {
        return width;
    }
}

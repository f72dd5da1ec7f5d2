// Stand-in for the AMap map SDK class com.amap.api.maps.AMap (the served AMap map needs
// Android-only native code). A renderer, not a map: it keeps the markers, lines, areas, camera
// and settings it is given, has its MapView draw them (no map tiles), reports the map loaded once
// the view is laid out, and takes screenshots of the view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    CameraUpdate camera;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean mapTextShown = true;
    private int mapTextZIndex;
    private String customMapStylePath;
    private boolean mapCustomEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * The map type is only stored in this stub, which draws no tiles of any type; the AMap SDK
     * switches the shown map to the chosen type.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /**
     * Map text, its z-index and the custom style path are only stored here and never used in
     * drawing, unlike the AMap SDK, which applies them to the shown map.
     */
    public void showMapText(boolean shown) {
        mapTextShown = shown;
    }

    public void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enabled) {
        mapCustomEnabled = enabled;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            view.whenLaidOut(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }
}

// Stand-in for the AMap map SDK view com.amap.api.maps.MapView (the served AMap map needs
// Android-only native code): a FrameLayout usable in layouts whose AMap keeps what it is given;
// it draws the kept areas, lines and markers projected into the camera's box, on no map tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class MapView extends FrameLayout {
    /** Span in degrees shown around a centre point when no box was given before. */
    private static final double DEFAULT_SPAN = 0.01;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double north;
    private double south;
    private double east;
    private double west;
    private float scale;
    private float originX;
    private float originY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle methods are empty in this stub, so the map draws without them; the AMap SDK
     * MapView must be given these calls, onCreate first, for its map to work.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Here onDestroy only forgets the kept markers, lines and areas, whereas the AMap SDK MapView
     * releases the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    void whenLaidOut(final Runnable action) {
        if (ViewCompat.isLaidOut(this)) {
            post(action);
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                removeOnLayoutChangeListener(this);
                post(action);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.camera == null || !project(map.camera)) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (Polygon polygon : map.polygons) {
            List<LatLng> points = polygon.getOptions().getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = x(points.get(i));
                float y = y(points.get(i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(polygon.getOptions().getFillColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : map.polylines) {
            PolylineOptions options = polyline.getOptions();
            List<LatLng> points = options.getPoints();
            List<Integer> colors = options.getColorValues();
            paint.setStrokeWidth(options.getWidth());
            for (int i = 1; i < points.size(); i++) {
                paint.setColor(colors != null && i < colors.size() ? colors.get(i) : Color.BLACK);
                canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
            }
        }
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() == null || options.getIcon() == null) {
                continue;
            }
            Bitmap icon = options.getIcon().getBitmap();
            canvas.drawBitmap(icon, x(options.getPosition()) - icon.getWidth() * options.getAnchorU(),
                    y(options.getPosition()) - icon.getHeight() * options.getAnchorV(), null);
        }
    }

    /** Sets the box and scale from the camera; false when nothing can be projected. */
    private boolean project(CameraUpdate camera) {
        float left = camera.paddingLeft;
        float top = camera.paddingTop;
        float width = getWidth() - camera.paddingLeft - camera.paddingRight;
        float height = getHeight() - camera.paddingTop - camera.paddingBottom;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (camera.bounds != null) {
            north = camera.bounds.northeast.latitude;
            south = camera.bounds.southwest.latitude;
            east = camera.bounds.northeast.longitude;
            west = camera.bounds.southwest.longitude;
        } else {
            double latSpan = north > south ? north - south : DEFAULT_SPAN;
            double lngSpan = east > west ? east - west : DEFAULT_SPAN;
            north = camera.target.latitude + latSpan / 2;
            south = camera.target.latitude - latSpan / 2;
            east = camera.target.longitude + lngSpan / 2;
            west = camera.target.longitude - lngSpan / 2;
        }
        double latSpan = Math.max(north - south, 1e-6);
        double lngSpan = Math.max(east - west, 1e-6);
        // The projection is linear in degrees on both axes, not the Mercator projection of the
        // AMap SDK map, so far from the equator north-south distances come out shorter than on the
        // real map.
        scale = (float) Math.min(width / lngSpan, height / latSpan);
        originX = left + (float) (width - lngSpan * scale) / 2;
        originY = top + (float) (height - latSpan * scale) / 2;
        return true;
    }

    private float x(LatLng point) {
        return originX + (float) ((point.longitude - west) * scale);
    }

    private float y(LatLng point) {
        return originY + (float) ((north - point.latitude) * scale);
    }
}

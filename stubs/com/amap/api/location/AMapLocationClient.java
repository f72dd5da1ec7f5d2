// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient: a GPS
// device that reports only the fixes the run hands it, never made-up ones. A fix comes either
// from deliverLocation(...) (to every started client) or from the route file named by the system
// property "amap.location.route" (one fix per line, "lat,lng[,accuracy[,speed[,bearing]]]",
// replayed one line per interval from startLocation). Fixes without a time get the time they
// are reported at. Listeners are called on the main thread;
// a client set to once-location stops after its first fix.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final String ROUTE_PROPERTY = "amap.location.route";

    private static final List<AMapLocationClient> startedClients = new ArrayList<>();
    private static final long wallClockBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private List<AMapLocation> route;
    private int routeIndex;
    private boolean started;

    private final Runnable nextRoutePoint = new Runnable() {
        @Override
        public void run() {
            if (!started || route == null || routeIndex >= route.size()) {
                return;
            }
            report(new AMapLocation(route.get(routeIndex++)));
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored, and fixes come only from deliverLocation or the route file, never
     * from device positioning as with the AMap SDK client.
     */
    public AMapLocationClient(Context context) {
    }

    /** Hands one fix to every started client, as the GPS of this run. */
    public static void deliverLocation(AMapLocation location) {
        List<AMapLocationClient> clients;
        synchronized (startedClients) {
            clients = new ArrayList<>(startedClients);
        }
        for (final AMapLocationClient client : clients) {
            final AMapLocation fix = new AMapLocation(location);
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (client.started) {
                        client.report(fix);
                    }
                }
            });
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        synchronized (startedClients) {
            startedClients.add(this);
        }
        String routeFile = System.getProperty(ROUTE_PROPERTY);
        if (routeFile != null && !routeFile.isEmpty()) {
            route = readRoute(routeFile);
            routeIndex = 0;
            handler.post(nextRoutePoint);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(nextRoutePoint);
        synchronized (startedClients) {
            startedClients.remove(this);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation fix) {
        if (fix.getTime() == 0) {
            // A fix without a time is stamped when it is reported, on the clock the looper runs on.
            fix.setTime(wallClockBase + SystemClock.elapsedRealtime());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private static List<AMapLocation> readRoute(String file) {
        List<AMapLocation> points = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(",");
                AMapLocation point = new AMapLocation(LocationManager.GPS_PROVIDER);
                point.setLatitude(Double.parseDouble(parts[0].trim()));
                point.setLongitude(Double.parseDouble(parts[1].trim()));
                if (parts.length > 2) point.setAccuracy(Float.parseFloat(parts[2].trim()));
                if (parts.length > 3) point.setSpeed(Float.parseFloat(parts[3].trim()));
                if (parts.length > 4) point.setBearing(Float.parseFloat(parts[4].trim()));
                points.add(point);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read route file " + file, e);
        }
        return points;
    }
}

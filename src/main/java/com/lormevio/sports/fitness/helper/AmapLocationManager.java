/*
 * Wraps one AMap location client, created lazily by getInstance and shared by every caller in the
 * process. Callers set a listener, then start and stop updates. The options are fixed when the
 * client is built, so the context passed to later getInstance calls is ignored.
 */
package com.lormevio.sports.fitness.helper;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The continuous location client of a run: one high-accuracy AMap client per process, reporting a
 * fix every two seconds to the listener set here.
 */
public class AmapLocationManager {

    private static final long INTERVAL_MILLIS = 2000L;

    private static AmapLocationManager instance;

    private final AMapLocationClient client;

    private AMapLocationListener listener;

    private AmapLocationManager(Context context) {
        // The application context is used so the shared client holds the application rather than
        // the first caller's context.
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL_MILLIS);
        // Not a one-shot request: fixes keep arriving until stopLocation, and no address lookup is
        // asked for.
        option.setOnceLocation(false);
        option.setNeedAddress(false);
        client.setLocationOption(option);
    }

    /**
     * Synchronized so two threads calling at once cannot build two clients.
     */
    public static synchronized AmapLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AmapLocationManager(context);
        }
        return instance;
    }

    /**
     * Replaces the previous listener.
     */
    public void setLocationListener(AMapLocationListener locationListener) {
        // Unregistering the old listener first leaves only the new one registered on the client.
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
        listener = locationListener;
        client.setLocationListener(locationListener);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }
}

package com.lormevio.sports.fitness.helper;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot positioning with address (city, city code): the listener gets the first fix, or the
 * failed one with its error code, and the client is then released.
 */
public class LocationHelper {

    public static void requestLocation(Activity activity, AMapLocationListener listener) {
        locate(activity, listener);
    }

    public static void locate(Context context, final AMapLocationListener listener) {
        // Each call uses a new client on the application context, so a waiting request does not
        // hold the activity.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed before the listener runs, so it is released even if the
                // listener throws, and it cannot deliver a second fix.
                client.onDestroy();
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }
}

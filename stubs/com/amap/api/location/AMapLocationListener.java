// Stand-in for the AMap location SDK interface com.amap.api.location.AMapLocationListener:
// receives each location fix of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

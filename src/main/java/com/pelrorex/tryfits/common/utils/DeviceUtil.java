/*
 * Collects a DeviceData snapshot of OS release, model, manufacturer and an id from DeviceIdHelper,
 * reading them fresh on each call. A private helper reads the Wi-Fi MAC address through
 * WifiManager.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;

/**
 * 获取设备信息
 */

public class DeviceUtil {
    public DeviceUtil() {

    }


    public static DeviceData buildDeviceData(Context context) {
        String osVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        // The manufacturer goes into name and the model into series.
        String manufacturer =Build.MANUFACTURER; // 哪家公司的 如 Xiaomi
        // UDID is the per-install device id.
        String UDID = DeviceIdHelper.getDeviceId(context);
        DeviceData deviceData = new DeviceData();
        deviceData.setOs(osVersion);
        deviceData.setSeries(model);
        deviceData.setName(manufacturer);
        deviceData.setUDID(UDID);
        return deviceData;
    }

    /**
     * Returns the MAC address from the current Wi-Fi connection info.
     */
    private static String getMacAddress(Context context){
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info=wm.getConnectionInfo();
        return info.getMacAddress();
    }

}

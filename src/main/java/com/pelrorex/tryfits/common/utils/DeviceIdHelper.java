/*
 * Produces a stable per-install device identifier. The first call builds it from the telephony IDs
 * (only when READ_PHONE_STATE is granted), the Android ID and the build serial. It hashes that
 * combination into a 32-character upper-case hex string and saves it in SharedPreferences, and
 * later calls return the saved value.
 */
package com.pelrorex.tryfits.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.Settings.Secure;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class DeviceIdHelper {
    private static final String PREFS_NAME = "DeviceIdHelper";
    private static final String DEVICE_ID_KEY = "com.lormevio.deviceid";
    private static ArrayList<String> BLACKLISTED_IDS = new ArrayList<>();

    static {
        BLACKLISTED_IDS.add("352273017386340");

        BLACKLISTED_IDS.add("0");
        BLACKLISTED_IDS.add("004999010640000");
        BLACKLISTED_IDS.add("000000000000000");
        BLACKLISTED_IDS.add("A000004033AF5E");
        BLACKLISTED_IDS.add("00000000");
        BLACKLISTED_IDS.add("111111111111111");
        BLACKLISTED_IDS.add("A0000045780396");
        BLACKLISTED_IDS.add("356405050174847");
        BLACKLISTED_IDS.add("863427029837797");
    }

    /**
     * A missing or empty stored entry triggers generateDeviceId, which also saves its result, so
     * the next call takes the early return.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);

        String deviceId = localSharedPreferences.getString(DEVICE_ID_KEY, null);

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = generateDeviceId(context);

        Logger.info(PREFS_NAME, "唯一设备ID：" + deviceId);

        return deviceId;
    }

    @SuppressLint({"HardwareIds"})
    private static String generateDeviceId(Context paramContext) {
        // These start as empty strings, not null, so without the permission they add nothing to
        // the concatenation.
        String imei = "";
        String subscriberId = "";

        if (hasPermission(paramContext, Manifest.permission.READ_PHONE_STATE)) {
            imei = readImei(paramContext);
            subscriberId = readSubscriberId(paramContext);
        }

        String androidId = readAndroidId(paramContext);
        // A null part, such as a missing TelephonyManager or a rejected Android ID, is
        // concatenated as the text "null". The next line strips that text before hashing.
        String realDeviceId = imei + androidId + subscriberId + buildSerialOrFallback();
        // UUID.nameUUIDFromBytes hashes the bytes, so the same inputs always give the same ID.
        // Removing the hyphens and upper-casing turns the 36-character UUID text into 32 hex
        // characters.
        String deviceId = UUID.nameUUIDFromBytes(realDeviceId.replaceAll("null", "").getBytes()).toString().replaceAll("-", "").toUpperCase();

        // apply() writes asynchronously, so the ID is returned without waiting for the write to
        // finish.
        paramContext.getSharedPreferences(PREFS_NAME, 0).edit().putString(DEVICE_ID_KEY, deviceId).apply();

        return deviceId;
    }

    @SuppressLint({"HardwareIds"})
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private static String readImei(Context paramContext) {
        String deviceId = null;

        // 获取电话管理器
        TelephonyManager telephonyManager = (TelephonyManager) paramContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            // 获取设备的IMEI
            deviceId = telephonyManager.getDeviceId();
        }

        return deviceId;
    }

    @SuppressLint({"HardwareIds"})
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private static String readSubscriberId(Context paramContext) {
        String subscriberId = null;

        // 获取电话管理器
        TelephonyManager telephonyManager = (TelephonyManager) paramContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            // 获取手机的IMSI
            subscriberId = telephonyManager.getSubscriberId();
        }

        return subscriberId;
    }

    @SuppressLint({"HardwareIds"})
    private static String readAndroidId(Context paramContext) {
        String androidId = Secure.getString(paramContext.getContentResolver(), "android_id");
        // An empty value, or one particular fixed value, is treated as having no Android ID and is
        // returned as null.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        return null;
    }

    private static String buildSerialOrFallback() {
        // Older devices get "35" followed by the last digit of the length of each of 13 Build
        // fields. Because % binds before +, each digit is appended as text: a BOARD of length 7
        // adds "7" and a MANUFACTURER of length 12 adds "2", for 15 characters in all.
        if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
            return Build.SERIAL;
        }

        // 每个字段长度取个位数，依次拼接成字符串
        return "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER
                        .length() % 10 + Build.MODEL
                        .length() % 10 + Build.PRODUCT
                        .length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }

    /**
     * generateDeviceId reads the IMEI and IMSI only when this runtime check returns true.
     */
    private static boolean hasPermission(Context paramContext, String permission) {
        return ContextCompat.checkSelfPermission(paramContext, permission) == PackageManager
                .PERMISSION_GRANTED;
    }
}

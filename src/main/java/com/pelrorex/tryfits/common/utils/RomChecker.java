package com.pelrorex.tryfits.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Detects the vendor ROM, and the ROMs whose status bar needs special handling.
 */
public final class RomChecker {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /** Models that keep light status bar icons whatever flag is set. */
    private static final String[] DARK_ICON_BLOCKED_MODELS = {"ZUK Z1", "ZTE C2016", "ZTK C2016"};

    private static String miuiVersionName;

    private RomChecker() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersionName());
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        // Flyme is detected by the build display string, not by the manufacturer.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isDarkIconBlocked() {
        for (String model : DARK_ICON_BLOCKED_MODELS) {
            // The model must match exactly, ignoring case.
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Android M: the system light status bar flag has no effect here. MIUI before V9 only
     * honours its own flag.
     */
    public static boolean isLightStatusBarUnsupported() {
        // A MIUI name without digits gives code 0, so it counts as before V9.
        return isDarkIconBlocked() || (isMiui() && getMiuiVersionCode() < 9);
    }

    /**
     * Before Android M: the ROM offers dark status bar icons through its own API (MIUI V6 and up).
     */
    public static boolean isLegacyDarkIconRom() {
        return isMiui() && getMiuiVersionCode() >= 6;
    }

    /**
     * "V9" gives 9; 0 when unknown.
     */
    private static int getMiuiVersionCode() {
        String name = getMiuiVersionName();
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            // All non-digits are stripped, so "V10" gives 10 and "V12.5" gives 125. Too many
            // digits overflow and give 0.
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static synchronized String getMiuiVersionName() {
        // Read once per process. "" records that the property was absent or unreadable, so the
        // lookup is not repeated.
        if (miuiVersionName == null) {
            String value = getSystemProperty(KEY_MIUI_VERSION_NAME);
            miuiVersionName = value == null ? "" : value;
        }
        return miuiVersionName;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, reached by reflection. Any failure reads as not
            // MIUI.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Static helpers that compare the device's SDK_INT with fixed platform levels (KitKat,
 * Marshmallow, O and P); each returns true when the device runs that level or a newer one.
 */
package com.pelrorex.tryfits.common.utils;

import android.os.Build;

/**
 * Android version checks used by the status bar and cutout helpers.
 */
public final class VersionChecker {

    private VersionChecker() {
    }

    public static boolean isKitkatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}

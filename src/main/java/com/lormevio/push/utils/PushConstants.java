/*
 * Manufacturer names, system property keys, push channel ids and the preferences file name shared
 * by the push utilities.
 */
package com.lormevio.push.utils;

public class PushConstants {

    public static final String MANUFACTURER_XIAOMI = "Xiaomi";
    public static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    public static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    public static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    public static final String  MANUFACTURER_HUAWEI = "huawei";
    public static final String EMUI_VERSION_KEY = "ro.build.version.emui";

    public static final String MANUFACTURER_MEIZU = "Meizu";
    public static final String FLYME_MARKER = "flyme";
    public static final String DISPLAY_ID_KEY = "ro.build.display.id";


    /**
     * Channel ids are distinct ints from 0 to 3 and are the only values PushChannel allows; they
     * are not declared in numeric order.
     */
    public static final int CHANNEL_XIAOMI = 2;
    public static final int CHANNEL_HUAWEI = 1;
    public static final int CHANNEL_GETUI = 0;
    public static final int CHANNEL_MEIZU  = 3;

    /**
     * Name of the private SharedPreferences file where PushUtils keeps each channel's key.
     */
    public static final String PREFS_NAME = "LormevioPush";

}

// Stand-in for the Umeng common SDK class com.umeng.commonsdk.UMConfigure (not served here):
// initialisation is accepted; no network is used.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}

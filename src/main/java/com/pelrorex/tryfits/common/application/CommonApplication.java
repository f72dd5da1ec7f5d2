package com.pelrorex.tryfits.common.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Base application of the common module: keeps the process-wide application context and the
 * debug flag that the network, logging and player code read.
 */
public class CommonApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application object is created.
     */
    public static Context appContext;

    public static boolean debugEnabled;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Read from the manifest's debuggable flag at run time, so it follows the installed build.
        debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

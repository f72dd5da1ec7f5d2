/*
 * Registers the app with one or more vendor push services, chosen by device brand, and passes
 * their results to one app-supplied PushCallback. Credentials and the debug flag live in static
 * fields set through chained setters. They must be set before initPush, which reads them once
 * while it chooses channels. On Huawei devices an HMS client connects asynchronously, and its
 * onConnected callback requests a push token on a background thread. Receivers report records and
 * command results through deliverRecord and onCommandResult, which drop them silently while no
 * callback is set.
 */
package com.lormevio.push;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lormevio.push.data.PushRecord;
import com.lormevio.push.service.GetuiIntentService;
import com.lormevio.push.service.GetuiPushService;
import com.lormevio.push.utils.LogUtils;
import com.lormevio.push.utils.PushUtils;
import com.huawei.hms.api.HuaweiApiClient;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class LormevioPushManager implements com.huawei.hms.api.HuaweiApiAvailability.OnUpdateListener, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "LormevioPushManager";

    /**
     * Shared instance, created by the first getInstance call and holding that call's context.
     */
    private static LormevioPushManager instance;

    private Context appContext;

    private PushCallback callback;

    private static String appId;
    private static String appKey;
    private static String meizuAppId;
    private static String meizuAppKey;
    private static boolean debugEnabled;

    private HuaweiApiClient huaweiClient;
    private boolean resolvingError = false;

    public LormevioPushManager(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first call's context is stored, and later calls return the same object whatever
     * context they pass. The class lock stops two threads from each creating an instance.
     */
    public static LormevioPushManager getInstance(Context context) {
        synchronized (LormevioPushManager.class) {
            if (null == instance) {
                instance = new LormevioPushManager(context);
            }
        }
        return instance;
    }

    /**
     * Writes a static flag in LogUtils, so it changes logging everywhere, not just for this
     * instance.
     */
    public LormevioPushManager setLogEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
        return this;
    }

    public LormevioPushManager setCallback(PushCallback mCallback) {
        this.callback = mCallback;
        return this;
    }

    public PushCallback getCallback() {
        return callback;
    }

    /**
     * Returns false when no callback is registered, so the caller learns the record went
     * undelivered; otherwise it returns whatever the callback decides.
     */
    public boolean deliverRecord(Context context, PushRecord record) {
        if (null == callback) {
            return false;
        } else {
            return callback.deliverRecord(context, record);
        }
    }

    public void onCommandResult(Context context, String command, int errorCode) {
        if (null != callback) {
            callback.onCommandResult(context, command, errorCode);
        }
    }

    public void onCommandResult(Context context, String command, int errorCode, boolean isRegister) {
        if (null != callback) {
            callback.onCommandResult(context, command, errorCode, isRegister);
        }
    }

    /**
     * Static, so every instance shares these keys; registerMiPush skips registration if either one
     * is null or empty.
     */
    public LormevioPushManager setMiPushKeys(String miAppId, String miAppKey) {
        appId = miAppId;
        appKey = miAppKey;
        return this;
    }

    public LormevioPushManager setMeizuCredentials(String meizuAppId, String meizuAppKey) {
        LormevioPushManager.meizuAppId = meizuAppId;
        LormevioPushManager.meizuAppKey = meizuAppKey;
        return this;
    }

    public LormevioPushManager setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        return this;
    }

    public LormevioPushManager initPush() {
        selectPushChannel();
        return this;
    }

    /**
     * Finds the running-process entry whose pid matches this process and requires its name to
     * equal the package name. Other processes of the same app, named for example "package:remote",
     * return false.
     */
    private boolean isMainProcess() {
        if (null == appContext) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos
                = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // Picks the push channels to register depending on the device vendor.
    private void selectPushChannel() {
        if (null == appContext) {
            return;
        }
        // Checks run in this order, so a device matching Xiaomi never reaches the Meizu or Huawei
        // branches. Every non-Xiaomi path also starts Getui.
        if (PushUtils.isXiaomi(appContext)) {
            LogUtils.d(TAG, "open xiaomi push.");
            registerMiPush();
        } else if (PushUtils.isMeizu()) {
            LogUtils.d(TAG, "open GetTui & MeiZu push.");
            registerMeizu();
            registerGetui();
        } else if (PushUtils.isHuawei(appContext)) {
            LogUtils.d(TAG, "open huawei push.");
            // connect() returns before the connection exists; the token is requested later, from
            // onConnected.
            initHuaweiClient();
            LogUtils.d(TAG, "open GetTui & xiaomi push.");
            registerGetui();
            registerMiPush();
        } else {
            LogUtils.d(TAG, "open GetTui & xiaomi push.");
            registerGetui();
            registerMiPush();
        }
    }

    /**
     * Builds the client with the default sign-in options and base scope and registers this object
     * for connection callbacks, replacing any earlier client.
     */
    private synchronized void initHuaweiClient() {
        LogUtils.i(TAG, "open huaweu push.");
        com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions scopes
                = new com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions.Builder(com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        huaweiClient = new HuaweiApiClient.Builder(appContext)
                .addApi(com.huawei.hms.support.api.hwid.HuaweiId.SIGN_IN_API, scopes)
                .addScope(com.huawei.hms.support.api.hwid.HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks((HuaweiApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((HuaweiApiClient.OnConnectionFailedListener) this).build();
        huaweiClient.connect();
    }

    private void registerMiPush() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.e(TAG, "xiaomi push is not start.cause of app id or key null.");
        } else {
            // MiPush registers only from the main process, so components running in the app's
            // other processes do not register again.
            if (isMainProcess()) {
                MiPushClient.registerPush(appContext, appId, appKey);
            } else {
                LogUtils.d(TAG, "no need register xiaomi push");
            }
        }
    }

    private void registerGetui() {
        // initialize starts Getui with its service class, and the intent service then receives
        // Getui's messages and command results.
        PushManager.getInstance().initialize(appContext, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(appContext, GetuiIntentService.class);
    }

    private void registerMeizu() {
        // Needs both Meizu credentials and a context; otherwise registration is skipped without
        // any log.
        if (!TextUtils.isEmpty(meizuAppId) && !TextUtils.isEmpty(meizuAppKey)
                && null != appContext) {
            com.meizu.cloud.pushsdk.PushManager.register(appContext, meizuAppId, meizuAppKey);
        }
    }

    @Override
    public void onConnected() {
        LogUtils.d(TAG, "onConnected");
        requestHuaweiToken();
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        LogUtils.d(TAG, "onConnectionSuspended, cause: "
                + errorCode + ", IsConnected: " + huaweiClient.isConnected());
    }

    @Override
    public void onUpdateFailed(com.huawei.hms.api.ConnectionResult result) {
        LogUtils.d(TAG, "onUpdateFailed, ErrorCode: " + result.getErrorCode());
        // Clearing the flag lets the next onConnectionFailed check its error again.
        resolvingError = false;
    }

    @Override
    public void onConnectionFailed(@NonNull com.huawei.hms.api.ConnectionResult result) {
        LogUtils.d(TAG, "onConnectionFailed, ErrorCode: " + result.getErrorCode());
        // While a resolvable error is already pending, later failures are only logged.
        if (resolvingError) {
            return;
        }
        int errorCode = result.getErrorCode();
        // Only errors that the HMS library reports as user-resolvable set the flag. Other errors
        // leave it false, so the next failure is checked too.
        if (com.huawei.hms.api.HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            resolvingError = true;
        }
    }

    private void requestHuaweiToken() {
        // The connection can drop between onConnected and this check; without a connection no
        // token is requested.
        if (!huaweiClient.isConnected()) {
            LogUtils.i(TAG, "g HMS is disconnect.");
            return;
        }

        // await() blocks until the token request completes, so it runs on a separate thread
        // instead of the callback's thread.
        new Thread() {
            @Override
            public void run() {
                com.huawei.hms.support.api.push.HuaweiPush.HuaweiPushApi.getToken(huaweiClient).await();
            }
        }.start();
    }
}

/*
 * Sends this device's id together with four push channel ids in a PUT devices request, either as
 * given to uploadPushIds or as read back from preferences by sync. Each request runs on the RxJava
 * io scheduler, and its outcome is only logged.
 */
package com.pelrorex.tryfits.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.RequestDatas.PutDevicesRequest;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.DeviceIdHelper;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers this device's push ids with the server (PUT devices), so notifications reach it.
 */
public class NotificationSyncService {

    private static final String TAG = "NotificationSyncService";

    /**
     * Created on first getInstance; the context of later calls is ignored.
     */
    private static NotificationSyncService instance;

    private final Context context;

    private NotificationSyncService(Context context) {
        // The application context is kept so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationSyncService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationSyncService(context);
        }
        return instance;
    }

    /**
     * Ids that are null are left out of the request.
     */
    public void uploadPushIds(String getuiId, String emuiId, String miuiId, String flymeId) {
        PutDevicesRequest request = new PutDevicesRequest();
        request.setUDID(DeviceIdHelper.getDeviceId(context));
        request.setCID(getuiId);
        request.setHuaweiId(emuiId);
        request.setMiID(miuiId);
        request.setMeizuId(flymeId);
        // No observeOn, so both callbacks run on an io thread; the subscription is not kept, so an
        // upload cannot be cancelled, and a failure is not retried.
        HttpManager.getInstance().createService(ApiService.class).putDevices(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Logger.info(TAG, "push ids uploaded");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "push ids upload failed: " + throwable);
                    }
                });
    }

    /**
     * Uploads the push ids stored for every channel again; nothing is sent while none is stored.
     */
    public void sync() {
        SharedPreferences prefs = PreferenceUtils.getInstance(context).getPreferences();
        String getuiId = prefs.getString("PUSH_ID_KEY_FOR_GETUI", null);
        String emuiId = prefs.getString("PUSH_ID_KEY_FOR_EMUI", null);
        String miuiId = prefs.getString("PUSH_ID_KEY_FOR_MIUI", null);
        String flymeId = prefs.getString("PUSH_ID_KEY_FOR_FLYME", null);
        // Only an all-empty set is skipped; once one id is present, the others are passed on as
        // stored, empty strings included.
        if (TextUtils.isEmpty(getuiId) && TextUtils.isEmpty(emuiId) && TextUtils.isEmpty(miuiId)
                && TextUtils.isEmpty(flymeId)) {
            return;
        }
        uploadPushIds(getuiId, emuiId, miuiId, flymeId);
    }
}

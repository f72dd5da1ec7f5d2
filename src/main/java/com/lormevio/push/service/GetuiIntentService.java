/*
 * Receives callbacks from the Getui push SDK, turns transmitted payloads into PushRecord objects
 * and hands each new record to the app. The message callback and the client-id callback both pass
 * the client id to PushUtils.handlePushId, which keeps the stored Getui key current. A payload is
 * parsed as JSON into a PushRecord. onMsgReceived then drops records whose push id is 0 or that
 * the PushControl cache already holds, stores the rest, delivers them through LormevioPushManager
 * and shows a notification. The cache is created lazily on the first transmitted message, so
 * onMsgReceived does nothing before that.
 */
package com.lormevio.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.core.PushControl;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.receiver.PushCallback;
import com.lormevio.push.utils.LogUtils;
import com.lormevio.push.utils.PushConstants;
import com.lormevio.push.utils.PushUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收个推的消息，请注意在AndroidManifest中声明该服务<br>
 */

public class GetuiIntentService extends GTIntentService implements PushCallback {
    public static final String TAG = "GetuiIntentService";

    /**
     * Set lazily in onReceiveMessageData; while it is null, onMsgReceived ignores every record.
     */
    private PushControl recordCache;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtils.i(TAG, "onReceiveMessageData");
        // The cache comes from the first context seen, and later calls reuse it.
        if (recordCache == null) {
            recordCache = PushControl.getInstance(context);
        }
        // Each transmitted message also refreshes the stored Getui client id; handlePushId reports
        // it a second time only when it differs from the saved one.
        String appid = msg.getClientId();
        LogUtils.i(TAG, "cid:" + appid);
        PushUtils.handlePushId(context, appid, PushConstants.CHANNEL_GETUI);

        String taskid = msg.getTaskId();
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The payload is decoded with the platform default charset and must be a JSON object;
            // malformed JSON is logged and the message is dropped.
            String data = new String(payload);
            LogUtils.i(TAG, "data:" + data);
            LogUtils.i(TAG, "taskid:" + taskid);
            try {
                PushRecord record = new PushRecord();
                JSONObject obj = new JSONObject(data);
                record.fromJson(obj);
                onMsgReceived(context, record);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
        }
    }


    /**
     * 接收cid<br>
     *
     * @param context
     * @param clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Null or empty ids return early, so an empty key is never stored.
        if (TextUtils.isEmpty(clientid)) return;
        PushUtils.handlePushId(context, clientid, PushConstants.CHANNEL_GETUI);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * Whether the notification opens a web page or an intent depends on the record type, which
     * PushUtils.showNotification checks.
     */
    @Override
    public void showNotification(Context context, PushRecord record) {
        LogUtils.i(TAG, "showNotification");
        PushUtils.showNotification(context, record);
    }

    /**
     * 接收 消息
     *
     * @param context
     * @param record
     */
    @Override
    public void onMsgReceived(Context context, PushRecord record) {
        LogUtils.d(TAG, "on push msg received.");
        LogUtils.v(TAG, "record:" + record.toString());
        // The record is inserted before it is delivered, so a later copy that hasRecord matches is
        // neither delivered nor shown again.
        if (recordCache != null) {
            // A push id of 0 counts as missing, and such records are dropped; the id is also used
            // as the notification id and the PendingIntent request code.
            if (record.getPushid() == 0) {
                LogUtils.e(TAG, "push id is null");
            } else {
                if (!recordCache.hasRecord(record)) {
                    recordCache.insertRecord(record);
                    LormevioPushManager.getInstance(context).deliverRecord(context, record);
                    showNotification(context, record);
                }
            }
        }
    }
}

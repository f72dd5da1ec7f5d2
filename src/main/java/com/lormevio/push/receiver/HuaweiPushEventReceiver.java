/*
 * Receives Huawei HMS push callbacks. A new token goes to PushUtils.handlePushId with 1, where the
 * Xiaomi and Meizu receivers pass 2 and 3. A pass-through message's bytes are decoded as UTF-8
 * JSON into a PushRecord and run through onMsgReceived. That method skips records with pushid 0 or
 * already known to PushControl; otherwise it stores the record, delivers it to LormevioPushManager
 * and shows a notification. Opening a notification cancels it by its notify id.
 */
package com.lormevio.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.core.PushControl;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.LogUtils;
import com.lormevio.push.utils.PushUtils;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONObject;

public class HuaweiPushEventReceiver extends PushReceiver implements PushCallback {

    private static final String TAG = "HuaweiPushEventReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is only used in the log text.
        String belongId = extras.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;

        PushUtils.handlePushId(context, token, 1);

        LogUtils.d(TAG, content);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        // notifyApp is never reassigned, so this method returns false on every path.
        boolean notifyApp = false;
        try {
            // CP 可以自己解析消息内容，然后做相应的处理
            String content = new String(msgBytes, "UTF-8");
            LogUtils.d(TAG, "Receive a Push pass-by message： " + content);
            String json = new String(msgBytes,"UTF-8");

            PushRecord record = new PushRecord();
            record.fromJson(new JSONObject(json));

            onMsgReceived(context, record);

        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

        return notifyApp;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // When the key is absent the value is 0, which is treated as no notification to
            // cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = extras.getString("pushMsg");
            LogUtils.d(TAG, "receive extented notification message: " + content);
        }
        // The superclass still gets every event, after the cancel above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
        LogUtils.d(TAG, content);
    }

    @Override
    public void showNotification(Context context, PushRecord record) {
        LogUtils.i(TAG, "showNotification");
        PushUtils.showNotification(context, record);
    }

    @Override
    public void onMsgReceived(Context context, PushRecord record) {
        LogUtils.d(TAG, "on push msg received.");
        LogUtils.v(TAG, "record:" + record.toString());

        PushControl control = PushControl.getInstance(context);
        if (null != control) {
            // A pushid of 0 means fromJson found no nonzero "pushid". Such a record is logged and
            // dropped.
            if (record.getPushid() == 0) {
                LogUtils.e(TAG, "push id is null");
            } else if (!control.hasRecord(record)) {
                control.insertRecord(record);
                LormevioPushManager.getInstance(context).deliverRecord(context, record);
                showNotification(context, record);
            }
        }
    }
}

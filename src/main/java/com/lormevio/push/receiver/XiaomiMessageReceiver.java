/*
 * Receives Xiaomi push callbacks. A pass-through message's content is parsed as JSON into a
 * PushRecord and run through onMsgReceived. That method skips records with pushid 0 or already
 * known to PushControl; otherwise it stores the record, delivers it to LormevioPushManager and
 * shows a notification. A successful "register" result, from either command callback, passes the
 * reg id to PushUtils.handlePushId with 2. Other results and message topics or aliases are kept
 * only in this instance's fields.
 */
package com.lormevio.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.core.PushControl;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.LogUtils;
import com.lormevio.push.utils.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收小米推送的透传消息、通知消息和命令结果。
 */
public class XiaomiMessageReceiver extends PushMessageReceiver implements PushCallback {

    private static final String TAG = "XiaomiMessageReceiver";
    
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.v(TAG, "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        LogUtils.i(TAG, "CONTNET:"+miPushMessage.getContent());
        // A topic wins over an alias. If both are empty, neither field changes.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }

        try {
            PushRecord record = new PushRecord();
            // The content must be JSON object text. A JSONException is logged and the message
            // dropped; other exceptions are not caught here.
            record.fromJson(new JSONObject(miPushMessage.getContent()));

            onMsgReceived(context, record);

        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtils.v(TAG, "onNotificationMessageClicked is called. " + miPushMessage.toString());

        LogUtils.i(TAG,miPushMessage.getContent());
        
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtils.v(TAG, "onNotificationMessageArrived is called. " + miPushMessage.toString());

        LogUtils.i(TAG, miPushMessage.getContent());

        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.v(TAG, "onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Missing or short argument lists give null arguments rather than an index error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 stores the id and forwards it.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushUtils.handlePushId(context, mRegId, 2);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // the unsubscribe result is not tracked
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            // Unrecognised commands only log the SDK's reason.
            LogUtils.v(TAG, miPushCommandMessage.getReason());
        }
        LogUtils.v(TAG, "regid. " + mRegId);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The register handling here is the same as in onCommandResult, so handlePushId can be
        // reached from both for one registration.
        LogUtils.v(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushUtils.handlePushId(context, mRegId, 2);
            }
        } else {
            // Any command other than register logs its reason at error level.
            LogUtils.e(TAG, miPushCommandMessage.getReason());
        }
        LogUtils.v(TAG, "mRegId:" + mRegId);
    }

    /**
     * 展示状态栏通知
     */
    @Override
    public void showNotification(Context context, PushRecord record) {
        LogUtils.e(TAG, "showNotification: 执行了");
        LogUtils.i(TAG, "showNotification");
        // Display is left entirely to PushUtils.showNotification.
        PushUtils.showNotification(context, record);
    }

    @Override
    public void onMsgReceived(Context context, PushRecord record) {
        LogUtils.d(TAG, "on push msg received.");
        LogUtils.v(TAG, "record:" + record.toString());

        PushControl control = PushControl.getInstance(context);
        LogUtils.e(TAG, "control: "+control.toString());
        LogUtils.e(TAG, "record.getPushid(): "+record.getPushid());
        // A record with pushid 0 is only logged, together with whether PushControl already holds
        // it; nothing is stored, delivered or shown.
        if (record.getPushid() == 0){
            LogUtils.e(TAG, "onMsgReceived: "+(!control.hasRecord(record)));
        }else if (!control.hasRecord(record)) {
            control.insertRecord(record);
            LormevioPushManager.getInstance(context).deliverRecord(context, record);
            showNotification(context, record);

        }

    }
}

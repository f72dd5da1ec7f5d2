/*
 * Handles Meizu push SDK callbacks. Both registration callbacks pass the push id to
 * PushUtils.handlePushId with 3. Message and arrival callbacks only log. A notification click
 * parses the message's self-defined string as an intent URI, confines it to this app's package,
 * falls back to the app's launch intent, and starts it. The PushCallback methods are empty here,
 * so messages from this receiver do not reach PushControl.
 */
package com.lormevio.push.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.LogUtils;
import com.lormevio.push.utils.PushUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.net.URISyntaxException;

public class MeizuPushReceiver extends MzPushMessageReceiver implements PushCallback {

    private static final String TAG = "MeizuPushReceiver";

    /**
     * 注册成功后收到 pushId
     */
    @Override
    public void onRegister(Context context, String pushId) {
        LogUtils.i(TAG, "meizu register success , pushId = " + pushId);
        PushUtils.handlePushId(context, pushId, 3);

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        LogUtils.i(TAG, "meizu onPushStatus = " + pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        LogUtils.i(TAG, "meizu onRegisterStatus = " + registerStatus);

        // This forwards the id as well, so handlePushId can be called from both onRegister and
        // this method for one registration.
        PushUtils.handlePushId(context, registerStatus.getPushId(), 3);

    }

    /**
     * 应用收到消息
     */
    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        LogUtils.i(TAG, "onMessage 1  message " + message + "， platformExtra = " + platformExtra);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // The data string and extras are only logged.
        String data = intent.getDataString();
        Bundle dataAppExtra = intent.getExtras();
        LogUtils.i(TAG, "onMessage 2  message: " + dataAppExtra + "， data "+ data);
    }

    @Override
    public void onMessage(Context context, String message) {
        super.onMessage(context, message);
    }


    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The superclass runs first, then the click is handled here.
        super.onNotificationClicked(context, mzPushMessage);
        LogUtils.i(TAG, "onNotificationClicked MzPushMessage = " + mzPushMessage.toString());

        String selfDefineContentString = mzPushMessage.getSelfDefineContentString();
        // A null or empty self-defined string starts nothing.
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            LogUtils.i(TAG, "getPackageName = " + context.getPackageName());
            Intent intent = null;
            try {
                // On a URISyntaxException intent stays null, so the check below falls through to
                // the launch intent.
                intent = Intent.parseUri(selfDefineContentString, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            intent = restrictToOwnPackage(context, intent);
            if (null == intent){
                // fall back to the app's launch intent
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }


            // getLaunchIntentForPackage returns null when the app has no launcher activity;
            // nothing is started then.
            if(intent!=null) {
                // NEW_TASK is required because startActivity is called from a receiver Context,
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the same intent, changed in place, or null if it cannot stay within this app. It
     * clears the selector, rejects an explicit component from another package, pins the package,
     * removes URI-grant flags and requires an activity to resolve. Example: a URI naming component
     * other.pkg/.X returns null, and the caller then opens the launch intent.
     */
    private static Intent restrictToOwnPackage(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        String packageName = context.getPackageName();
        // When a selector is set, Android resolves the selector instead of this intent, which
        // would bypass the setPackage below.
        intent.setSelector(null);
        ComponentName component = intent.getComponent();
        if (component != null && !packageName.equals(component.getPackageName())) {
            return null;
        }
        intent.setPackage(packageName);
        // Clearing these flags means the started activity gets no URI permissions granted through
        // this intent.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // With the package pinned, this is null when no activity in this app matches.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);

        LogUtils.i(TAG, "onNotificationArrived MzPushMessage = " + mzPushMessage.toString());
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        LogUtils.i(TAG, "onNotifyMessageArrived message = " + s);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onUnRegister(Context context, boolean success) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    /**
     * Empty; this receiver does not build PushRecords.
     */
    @Override
    public void showNotification(Context context, PushRecord record) {

    }

    @Override
    public void onMsgReceived(Context context, PushRecord record) {

    }
}

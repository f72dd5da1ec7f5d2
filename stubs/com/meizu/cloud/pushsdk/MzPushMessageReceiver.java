// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.MzPushMessageReceiver (not served
// here): the app's receiver base; it hands the broadcasts PushManager sends (action
// PushManager.ACTION_RECEIVE, to the app's own package) to the matching callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_KIND = "mzpush_kind";
    static final String EXTRA_PAYLOAD = "mzpush_payload";
    static final String KIND_REGISTER = "register";
    static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";

    /**
     * Only registration results and notifications that arrive or are clicked are dispatched, so
     * onMessage, onNotificationDeleted, onPushStatus, onSubAliasStatus, onSubTagsStatus and the
     * unregister callbacks never run in this stub, unlike the Meizu SDK, which calls onMessage for
     * pass-through messages.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_REGISTER.equals(kind)) {
            RegisterStatus status = (RegisterStatus) intent.getSerializableExtra(EXTRA_PAYLOAD);
            onRegisterStatus(context, status);
            if (RegisterStatus.SUCCESS_CODE.equals(status.getCode())) {
                onRegister(context, status.getPushId());
            }
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotificationArrived(context, (MzPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
            onNotificationClicked(context, (MzPushMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }
}

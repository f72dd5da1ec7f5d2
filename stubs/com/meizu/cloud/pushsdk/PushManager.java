// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.PushManager (not served here): there
// is no push server, so registration succeeds only with the push id the run handed in with
// setPushIdForRun(...) and otherwise fails; a notification reaches the app's
// MzPushMessageReceiver only when the run hands one in with deliverNotification(...). Results go
// to the app as a broadcast to its own package (action ACTION_RECEIVE).
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.io.Serializable;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.meizu.flyme.push.intent.MESSAGE";

    private static volatile String pushIdForRun;

    private PushManager() {
    }

    /** The push id the push server gives this run; null means registration fails. */
    public static void setPushIdForRun(String pushId) {
        pushIdForRun = pushId;
    }

    public static void register(Context context, String appId, String appKey) {
        // appId and appKey are ignored; the Meizu SDK sends them to its server to register.
        String pushId = pushIdForRun;
        RegisterStatus status = pushId == null
                ? new RegisterStatus("110000", "push server not reachable", null)
                : new RegisterStatus(RegisterStatus.SUCCESS_CODE, "", pushId);
        send(context, MzPushMessageReceiver.KIND_REGISTER, status);
    }

    /** Hands a notification to the app as arrived and, when clicked is true, as clicked. */
    public static void deliverNotification(Context context, MzPushMessage message, boolean clicked) {
        send(context, MzPushMessageReceiver.KIND_NOTIFICATION_ARRIVED, message);
        if (clicked) {
            send(context, MzPushMessageReceiver.KIND_NOTIFICATION_CLICKED, message);
        }
    }

    private static void send(Context context, String kind, Serializable payload) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MzPushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(MzPushMessageReceiver.EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}

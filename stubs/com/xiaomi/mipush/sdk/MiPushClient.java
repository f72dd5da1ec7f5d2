// Stand-in for the Xiaomi MiPush class com.xiaomi.mipush.sdk.MiPushClient (not served here):
// there is no push server, so registration succeeds only with the registration id the run
// handed in with setRegIdForRun(...) and otherwise fails; a pass-through message reaches the
// app's PushMessageReceiver only when the run hands one in with deliverPassThroughMessage(...).
// Results go to the app as a broadcast to its own package (action ACTION_RECEIVE_MESSAGE).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_REGISTER = "register";

    private static volatile String regIdForRun;

    private MiPushClient() {
    }

    /** The registration id the push server gives this run; null means registration fails. */
    public static void setRegIdForRun(String regId) {
        regIdForRun = regId;
    }

    /**
     * appId and appKey are ignored here; the MiPush SDK uses them to register with its push
     * server.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = regIdForRun;
        List<String> arguments = regId == null ? Collections.<String>emptyList() : Collections.singletonList(regId);
        MiPushCommandMessage result = regId == null
                ? new MiPushCommandMessage(COMMAND_REGISTER, arguments, 1, "push server not reachable")
                : new MiPushCommandMessage(COMMAND_REGISTER, arguments, 0, null);
        send(context, PushMessageReceiver.KIND_COMMAND, result);
    }

    /** Hands a pass-through message to the app, as the push server would. */
    public static void deliverPassThroughMessage(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.KIND_PASS_THROUGH, message);
    }

    private static void send(Context context, String kind, java.io.Serializable message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}

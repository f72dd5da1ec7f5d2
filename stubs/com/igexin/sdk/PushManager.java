// Stand-in for the Getui class com.igexin.sdk.PushManager (not served here): there is no push
// server. initialize starts the app's push service; registerPushIntentService tells the app's
// GTIntentService the service pid and, when the run handed one in with setClientIdForRun(...),
// the client id and that it is online. A message reaches the app only when the run hands one in
// with deliverMessage(...).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private static volatile String clientIdForRun;

    private Class<?> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /** The client id the push server gives this run; null means the client never gets one. */
    public static void setClientIdForRun(String clientId) {
        clientIdForRun = clientId;
    }

    public void initialize(Context context, Class<?> userPushServiceClass) {
        context.startService(new Intent(context, userPushServiceClass));
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
        send(context, GTIntentService.KIND_SERVICE_PID, Process.myPid());
        String clientId = clientIdForRun;
        if (clientId != null) {
            send(context, GTIntentService.KIND_CLIENT_ID, clientId);
            send(context, GTIntentService.KIND_ONLINE_STATE, true);
        }
    }

    /** Hands a pass-through message to the app's intent service, as the push server would. */
    public void deliverMessage(Context context, GTTransmitMessage message) {
        send(context, GTIntentService.KIND_MESSAGE_DATA, message);
    }

    private void send(Context context, String kind, Serializable payload) {
        if (intentServiceClass == null) {
            return;
        }
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_KIND, kind);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
    }
}

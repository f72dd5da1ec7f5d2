// Stand-in for the Getui class com.igexin.sdk.GTIntentService (not served here): the app's
// service base; it hands the intents PushManager starts it with to the matching callback.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_KIND = "getui_kind";
    static final String EXTRA_PAYLOAD = "getui_payload";
    static final String KIND_SERVICE_PID = "service_pid";
    static final String KIND_CLIENT_ID = "client_id";
    static final String KIND_ONLINE_STATE = "online_state";
    static final String KIND_MESSAGE_DATA = "message_data";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Only the service pid, client id, online state and pass-through message kinds are dispatched,
     * so onReceiveCommandResult and both notification callbacks never run in this stub, unlike the
     * Getui SDK, which calls them.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_SERVICE_PID.equals(kind)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PAYLOAD, 0));
        } else if (KIND_CLIENT_ID.equals(kind)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_PAYLOAD));
        } else if (KIND_ONLINE_STATE.equals(kind)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_PAYLOAD, false));
        } else if (KIND_MESSAGE_DATA.equals(kind)) {
            onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_PAYLOAD));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}

// Stand-in for the Huawei HMS class com.huawei.hms.support.api.push.HuaweiPush (not served here):
// there is no push server, so a token request succeeds only with the token the run handed in
// with setTokenForRun(...), which then reaches the app's PushReceiver.onToken as a broadcast to
// its own package (action PushReceiver.ACTION_TOKEN); otherwise it fails. A pass-through message
// reaches the app only when the run hands one in with deliverPushMessage(...).
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_NO_SERVER = 1;

    private static volatile String tokenForRun;

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    String token = tokenForRun;
                    if (token == null || !client.isConnected()) {
                        return new TokenResult(STATUS_NO_SERVER);
                    }
                    Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
                    intent.setPackage(client.getContext().getPackageName());
                    intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
                    client.getContext().sendBroadcast(intent);
                    return new TokenResult(STATUS_SUCCESS);
                }
            };
        }
    };

    private HuaweiPush() {
    }

    /** The token the push server gives this run; null means token requests fail. */
    public static void setTokenForRun(String token) {
        tokenForRun = token;
    }

    /** Hands a pass-through message to the app, as the push server would. */
    public static void deliverPushMessage(Context context, byte[] message) {
        Intent intent = new Intent(PushReceiver.ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}

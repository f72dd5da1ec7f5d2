// Stand-in for the Huawei HMS class com.huawei.hms.support.api.push.TokenResult (not served
// here): whether a token request was accepted (status 0). The token itself reaches the app's
// PushReceiver.onToken.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final int statusCode;

    TokenResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus (not served
// here): a status answer of the push service, with its code and message.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class PushSwitchStatus implements Serializable {
    private final String code;
    private final String message;

    public PushSwitchStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushSwitchStatus{code=" + code + ", message=" + message + "}";
    }
}

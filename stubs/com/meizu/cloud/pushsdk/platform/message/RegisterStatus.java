// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.platform.message.RegisterStatus
// (not served here): the answer to a registration, with the push id when it succeeded.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    public static final String SUCCESS_CODE = "200";

    private final String code;
    private final String message;
    private final String pushId;

    public RegisterStatus(String code, String message, String pushId) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", message=" + message + ", pushId=" + pushId + "}";
    }
}

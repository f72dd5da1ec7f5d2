// Stand-in for the Meizu push class com.meizu.cloud.pushsdk.platform.message.SubAliasStatus (not served
// here): a status answer of the push service, with its code and message.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class SubAliasStatus implements Serializable {
    private final String code;
    private final String message;

    public SubAliasStatus(String code, String message) {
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
        return "SubAliasStatus{code=" + code + ", message=" + message + "}";
    }
}

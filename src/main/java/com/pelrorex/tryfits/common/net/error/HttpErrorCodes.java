/*
 * Maps eleven HTTP status codes to fixed texts in a static table filled once when the class loads;
 * lookups never return null.
 */
package com.pelrorex.tryfits.common.net.error;

import android.util.SparseArray;

/**
 * HTTP 状态码对应的提示，错误消息体没有 msg 时使用
 */
public final class HttpErrorCodes {

    /**
     * Keyed by int status without boxing; get returns null for an unlisted key.
     */
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(400, "请求参数错误");
        messages.put(401, "未授权，请重新登录");
        messages.put(403, "服务器拒绝访问");
        messages.put(404, "请求的资源不存在");
        messages.put(405, "请求方法不被允许");
        messages.put(408, "请求超时");
        messages.put(413, "请求数据过大");
        messages.put(500, "服务器内部错误");
        messages.put(502, "网关错误");
        messages.put(503, "服务不可用");
        messages.put(504, "网关超时");
    }

    private HttpErrorCodes() {
    }

    /**
     * An unlisted status gets a generic text that names the status.
     */
    public static String getErrorMessage(int httpStatus) {
        String message = messages.get(httpStatus);
        // An unlisted code such as 418 yields the generic text with "(418)" appended.
        return message != null ? message : "网络请求失败(" + httpStatus + ")";
    }
}

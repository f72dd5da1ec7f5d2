/*
 * Lists the HTTP methods requests use; the class cannot be instantiated.
 */
package com.pelrorex.tryfits.common.net;

/**
 * HTTP 请求相关定义
 */
public final class Http {

    private Http() {
    }

    public enum Method {
        GET, POST, PUT, DELETE, PATCH, HEAD
    }
}

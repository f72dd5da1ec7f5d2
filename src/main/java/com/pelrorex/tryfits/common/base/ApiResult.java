/*
 * Wraps the outcome of a network call as a top-level code, an optional sub-code and a data object,
 * which on failure holds an HttpException. The token-expired and network-failure checks read the
 * wrapped exception once and cache what they find. isSuccess and getErrorMessage are derived from
 * that same data object.
 */
package com.pelrorex.tryfits.common.base;

import android.text.TextUtils;

import com.pelrorex.tryfits.common.net.error.HttpException;

/**
 * Network connect data wrapper
 */

public class ApiResult {

    /**
     * Null means not yet computed; the first call to isTokenExpired fills it and later calls
     * return the stored value.
     */
    private Boolean cachedTokenExpired = null;
    private Boolean cachedNetworkFailure = null;
    private int code;
    private int subCode;
    private Object data;

    public ApiResult(int code) {
        this.code = code;
    }

    public ApiResult(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public ApiResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public ApiResult(int code, int subCode, Object data) {
        this.code = code;
        this.subCode = subCode;
        this.data = data;
    }

    /**
     * Copies the exception's own code into subCode and keeps the exception as data, so the flag
     * and message getters below can read it.
     */
    public static ApiResult fromException(int code, HttpException e) {
        return new ApiResult(code, e.getCode(), e);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Any data that is not an HttpException, including null, counts as not expired; otherwise the
     * value comes from the exception's isSuccess.
     */
    public boolean isTokenExpired() {
        if (cachedTokenExpired == null) {
            if (data == null || !(data instanceof HttpException)) {
                cachedTokenExpired = false;
            } else {
                cachedTokenExpired = ((HttpException) data).isSuccess();
            }
        }
        return cachedTokenExpired;
    }

    public boolean isNetworkFailure() {
        if (cachedNetworkFailure == null) {
            if (data == null || !(data instanceof HttpException)) {
                cachedNetworkFailure = false;
            } else {
                cachedNetworkFailure = ((HttpException) data).isRetryable();
            }
        }
        return cachedNetworkFailure;
    }

    /**
     * Success only means both flags are false, so a result whose data is a plain object or null
     * reports success whatever its code.
     */
    public boolean isSuccess() {
        return !isTokenExpired() && !isNetworkFailure();
    }

    /**
     * Prefers the exception's description and falls back to getMessage when that is empty. Other
     * data uses toString, and null data gives an empty string.
     */
    public String getErrorMessage() {
        if (data != null) {
            if (data instanceof HttpException) {
                String message = ((HttpException) data).getDesc();
                if (TextUtils.isEmpty(message)) {
                    message = ((HttpException) data).getMessage();
                }
                return message;
            }
            return data.toString();
        }
        return "";
    }
}

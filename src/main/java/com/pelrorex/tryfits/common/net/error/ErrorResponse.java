/*
 * Gson model of the JSON error body, binding the keys code, msg and stack;
 * HttpException.parseErrorResponse copies them into code, desc and message.
 */
package com.pelrorex.tryfits.common.net.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务端请求错误对象
 */
public class ErrorResponse {
    @SerializedName("code") @Expose
    private int code;
    @SerializedName("msg") @Expose
    private String msg;
    @SerializedName("stack") @Expose
    private String stack;

    public ErrorResponse() {
    }

    public ErrorResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getStack() {
        return stack;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code=" + code +
                ", message='" + msg + '\'' +
                ", stack='" + stack + '\'' +
                '}';
    }
}

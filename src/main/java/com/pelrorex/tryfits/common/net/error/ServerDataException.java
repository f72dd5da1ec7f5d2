/*
 * Unchecked exception for malformed server data, with a default code of -200 and a fixed message;
 * resolveErrorCode maps it to SERVER_DATA_FORMAT_ERROR whatever its code field holds.
 */
package com.pelrorex.tryfits.common.net.error;

/**
 * 服务器数据返回异常
 */
public class ServerDataException extends RuntimeException {
    public int code = -200;
    public String message = "服务端返回数据格式异常";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

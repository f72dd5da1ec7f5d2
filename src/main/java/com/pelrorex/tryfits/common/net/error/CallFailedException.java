/*
 * IOException for a failed API call that can carry the request body or the response body;
 * ErrorHandler picks REQUEST_PARAM_ERROR when the response is null, otherwise
 * SERVER_DATA_FORMAT_ERROR.
 */
package com.pelrorex.tryfits.common.net.error;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * 调用API接口失败
 */
public class CallFailedException extends IOException {
    private RequestBody request;
    private ResponseBody response;

    public CallFailedException(Throwable cause){
        super(cause);
    }

    /**
     * Each constructor fills at most one body, so the other getter returns null.
     */
    public CallFailedException(Throwable cause, RequestBody request) {
        super(cause);
        this.request = request;
    }

    public CallFailedException(Throwable cause, ResponseBody response) {
        super(cause);
        this.response = response;
    }

    public RequestBody getRequest() {
        return request;
    }

    public ResponseBody getResponse() {
        return response;
    }
}

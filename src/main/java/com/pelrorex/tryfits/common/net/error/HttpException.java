/*
 * Holds what is known about a failed call: a numeric code, a user-facing description, a message,
 * the URL, the request, the Retrofit response and the raw error body text. ErrorHandler builds one
 * per failure, then calls parseErrorResponse so that a JSON error body can override code, desc and
 * message before a description is looked up by code. isSuccess and isRetryable test the final
 * code.
 */
package com.pelrorex.tryfits.common.net.error;

import okhttp3.Request;
import okhttp3.ResponseBody;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrorex.tryfits.common.utils.Logger;

import java.nio.charset.Charset;
import java.util.Arrays;

import retrofit2.Response;

/**
 * call接口异常对象
 */
public class HttpException extends Exception {
    private static final String TAG = "HttpException";
    // http请求错误码
    private int code;
    // 描述
    private String desc;
    // 错误消息堆栈
    private String message;
    // Url
    private String httpUrl;
    // 响应时间
    private String responseTime;
    // 相应实体内容
    private String responseContent;
    // 请求对象
    private Request request;
    // retrofit响应对象
    private Response<?> retrofitResponse;

    /**
     * Keeps the throwable as cause and copies its message; code stays 0 until a caller sets it.
     */
    public HttpException(Throwable throwable) {
        super(throwable);
        this.message = throwable.getMessage();
    }

    /**
     * Sets no cause; getMessage still works because it returns the message field, not the
     * superclass one.
     */
    public HttpException(retrofit2.HttpException retrofit2ServiceError) {
        if (retrofit2ServiceError != null) {
            this.code = retrofit2ServiceError.code();
            this.message = retrofit2ServiceError.message();
            this.retrofitResponse = retrofit2ServiceError.response();
            if (retrofitResponse != null) {
                // The URL comes from the underlying OkHttp request of the raw response.
                this.request = retrofitResponse.raw().request();
                if (this.request != null) {
                    this.httpUrl = this.request.url().toString();
                }
                ResponseBody errorBody = retrofitResponse.errorBody();

                if (errorBody == null) {
                    // Falls back to the raw response body when Retrofit has no separate error
                    // body.
                    errorBody = this.retrofitResponse.raw().body();
                }
                if (errorBody != null) {
                    // Reads a clone of the bytes already held in the body's buffer, so the body
                    // itself is not consumed; bytes not yet buffered are not included.
                    this.responseContent = errorBody.source().buffer().clone().readString(Charset.forName("UTF-8"));
                }
            }
        }
    }

    /**
     * If the throwable is already an HttpException, its code and desc are carried over so the
     * outer object reports the same error.
     */
    public HttpException(Throwable throwable, Request request) {
        super(throwable);
        this.request = request;
        this.message = throwable.getMessage();
        if(throwable instanceof HttpException){
            this.code = ((HttpException) throwable).getCode();
            this.desc = ((HttpException) throwable).getDesc();
        }
        if (request != null) {
            this.httpUrl = request.url().toString();
        }
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHttpUrl() {
        // Derives the URL lazily from the request when none is stored, and caches it.
        if (TextUtils.isEmpty(this.httpUrl) && this.request != null) {
            this.httpUrl = this.request.url().toString();
        }
        return this.httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response<?> getRetrofitResponse() {
        return retrofitResponse;
    }

    public void setRetrofitResponse(Response<?> retrofitResponse) {
        this.retrofitResponse = retrofitResponse;
    }

    /**
     * 解析错误消息体
     */
    public void parseErrorResponse() {
        // Runs only when error body text exists; on success the server's code, msg and stack
        // replace code, desc and message, even when they are absent and come back as 0 or null.
        if (!TextUtils.isEmpty(responseContent)) {
            Gson gson = new Gson();
            try {
                ErrorResponse errorData = gson.fromJson(responseContent, ErrorResponse.class);
                this.code =errorData.getCode();
                this.desc=errorData.getMsg();
                this.message=errorData.getStack();
                Logger.error(TAG, errorData.toString());
            } catch (Exception e) {
                // Any failure, including a body that is not JSON, is logged and swallowed, and the
                // fields keep their previous values.
                Logger.logException(TAG, e);
            }
        }
    }

    public boolean isSuccess() {
        return 1000 == this.code;
    }

    /**
     * 是否可以再请求一次
     */
    public boolean isRetryable() {
        // 408 is the HTTP request-timeout status; 1001 and 1002 are the client timeout codes; the
        // int code is boxed so contains compares by value.
        return Arrays.asList(408, ErrorCodes.CONNECT_TIMEOUT, ErrorCodes.SERVER_TIMEOUT)
                .contains(this.code);
    }

    @Override
    public String toString() {
        return "HttpException{" + "code=" + code + ", desc='" + desc + '\'' + ", message='" + message + '\''
                + ", httpUrl='" + httpUrl + '\'' + ", responseTime='"
                + responseTime + '\''
                + ", responseContent='" + responseContent + '\'' + '}';
    }
}

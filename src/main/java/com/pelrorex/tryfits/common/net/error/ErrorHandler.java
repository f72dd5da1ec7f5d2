/*
 * Converts any Throwable from a network call into the app's HttpException, filling in a numeric
 * code and a readable description. Retrofit HTTP errors keep their status code unless the JSON
 * error body supplies a server code. Every other throwable gets a client code from
 * resolveErrorCode, matched by exception type. The description comes from the server message
 * first, then from HttpErrorCodes or ErrorCodes by code.
 */
package com.pelrorex.tryfits.common.net.error;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 *  retrofit error handler
 */
public class ErrorHandler {
    /**
     * 转换异常
     */
    public static HttpException toHttpException(Throwable exception) {
        // 如果本身是HttpException类型，则无需转换
        if (exception instanceof HttpException) {
            // Already converted, so it is returned unchanged instead of being wrapped again.
            return (HttpException) exception;
        }
        // retrofit异常,retrofit接口返回错误
        if (exception instanceof retrofit2.HttpException) {
            retrofit2.HttpException retrofit2ServiceError = (retrofit2.HttpException) exception;
            // The constructor takes the HTTP status as the code and copies the error body text
            // into responseContent.
            HttpException httpException = new HttpException(retrofit2ServiceError);
            // 解析错误消息体
            httpException.parseErrorResponse();
            // parseErrorResponse may have replaced the status with the server's code: a 401 whose
            // body is {"code":2001,"msg":""} leaves code 2001 and an empty desc, so the lookup
            // below uses 2001.
            if (TextUtils.isEmpty(httpException.getDesc())) {
                // 获取根据code对应错误消息
                httpException.setDesc(HttpErrorCodes.getErrorMessage(httpException.getCode()));
            }
            return httpException;
        } else {
            int code = resolveErrorCode(exception);
            HttpException stestError = new HttpException(exception);
            stestError.setCode(code);
            // 解析错误消息体
            stestError.parseErrorResponse();
            // desc is set only when the table has a message, so it can stay null.
            if (TextUtils.isEmpty(stestError.getDesc())) {
                String message = ErrorCodes.getErrorMessage(code);
                if (!TextUtils.isEmpty(message)) {
                    stestError.setDesc(message);
                }
            }
            return stestError;
        }
    }

    /**
     * 从异常类型匹配对应的errorcode
     */
    public static int resolveErrorCode(Throwable throwable) {
        // Starts at UNKNOWN_ERROR, which is returned when none of the checks below match, for
        // example for a plain IOException or a ServerException.
        int errorcode = ErrorCodes.UNKNOWN_ERROR;
        // 网络连接异常
        if (throwable instanceof NetworkException || throwable instanceof ConnectException
                || throwable instanceof SocketException) {
            // ConnectException is itself a SocketException; any other SocketException, such as
            // NoRouteToHostException, also lands here.
            errorcode = ErrorCodes.NETWORK_ERROR;
        } else if (throwable instanceof ConnectTimeoutException) { // 连接超时异常
            // Neither timeout type is a SocketException, so the first branch does not catch them.
            errorcode = ErrorCodes.CONNECT_TIMEOUT;
        } else if (throwable instanceof SocketTimeoutException) { // 服务器响应超时异常
            errorcode = ErrorCodes.SERVER_TIMEOUT;
        } else if (throwable instanceof UnknownHostException) { // 未知的主机名称异常
            errorcode = ErrorCodes.UNKNOWN_HOST;
        } else if (throwable instanceof UnsupportedEncodingException) { // 不支持的编码格式异常
            errorcode = ErrorCodes.UNSUPPORTED_ENCODING;
        } else if (throwable instanceof MalformedURLException) { // URL异常
            errorcode = ErrorCodes.MALFORMED_URL;
        } else if (throwable instanceof SSLHandshakeException) { //证书验证失败
            // Only the outer type is tested, so a handshake failure whose cause is a
            // CertPathValidatorException still maps to 1007.
            errorcode = ErrorCodes.SSL_HANDSHAKE_FAILED;
        } else if (throwable instanceof CertPathValidatorException) { //证书路径没找到
            errorcode = ErrorCodes.CERT_PATH_NOT_FOUND;
        } else if (throwable instanceof ClassCastException) { //类型转换异常
            errorcode = ErrorCodes.CLASS_CAST_ERROR;
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException) { // 解析异常
            errorcode = ErrorCodes.DATA_PARSE_ERROR;
        } else if (throwable instanceof ServerDataException) { // 服务端数据异常
            errorcode = ErrorCodes.SERVER_DATA_FORMAT_ERROR;
        } else if (throwable instanceof NullPointerException) { // 空指针异常
            errorcode = ErrorCodes.NULL_DATA;
        } else if (throwable instanceof ParseException) { // 日期格式解析异常
            // This is android.net.ParseException; a java.text.ParseException matches no branch and
            // stays UNKNOWN_ERROR.
            errorcode = ErrorCodes.DATE_FORMAT_ERROR;
        }else if(throwable instanceof CallFailedException){
            //retrofit2接口调用失败
            if(((CallFailedException) throwable).getResponse()==null){
                //请求参数验证错误
                errorcode = ErrorCodes.REQUEST_PARAM_ERROR;
            } else {
                // A non-null response body selects the same code as ServerDataException.
                errorcode = ErrorCodes.SERVER_DATA_FORMAT_ERROR;
            }
        }
        return errorcode;
    }
}

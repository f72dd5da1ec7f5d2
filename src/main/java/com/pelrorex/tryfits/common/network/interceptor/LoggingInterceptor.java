/*
 * Wraps each call in an OkHttp chain: when debug is set it logs the request line, headers and text
 * body, times the call, then logs status, duration and a bounded copy of the text response body.
 * Response and exceptions pass back to the caller unchanged.
 */
package com.pelrorex.tryfits.common.network.interceptor;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response while debug is on; with debug off the call passes through
 * untouched.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Response bodies are logged up to this many bytes. */
    private static final long MAX_BODY_BYTES = 64 * 1024;

    /**
     * Volatile so that a setDebug from any thread is seen by the next intercept on a network
     * thread.
     */
    private volatile boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!debug) {
            return chain.proceed(request);
        }
        Logger.debug(TAG, "--> " + request.method() + " " + request.url());
        Logger.debug(TAG, request.headers().toString());
        RequestBody requestBody = request.body();
        // Only text-like bodies are written to a buffer and logged, with no size limit on the
        // request side.
        if (requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Logger.debug(TAG, buffer.readString(UTF8));
        }

        // The timing covers the rest of the chain, including the network and later interceptors.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.debug(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown so the caller sees the same failure as with logging off.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Logger.debug(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            // peekBody copies at most MAX_BODY_BYTES without consuming the body, so the caller can
            // still read all of it; longer bodies are cut in the log.
            Logger.debug(TAG, response.peekBody(MAX_BODY_BYTES).string());
        }
        return response;
    }

    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // application/json, text/html and form bodies count as text; image/png and a missing
        // content type do not.
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}

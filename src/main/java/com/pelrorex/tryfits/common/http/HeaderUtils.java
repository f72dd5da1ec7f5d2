/*
 * Helpers used by an OkHttp interceptor. One rebuilds each outgoing request with the app's token,
 * channel, time and version headers plus no-cache. The other two turn null strings and request
 * bodies into text.
 */
package com.pelrorex.tryfits.common.http;

import android.text.TextUtils;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.TokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

public class HeaderUtils {

    public static Request addHeaders(Interceptor.Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String token = TokenManager.getInstance(CommonApplication.appContext).getToken();
        String channel = AppUtils.getChannel(CommonApplication.appContext, false);
        String xTime = DateUtil.formatMillis(System.currentTimeMillis(), DateUtil.ISO_ZONED_PATTERN);
        int versionCode = AppUtils.getVersionCode(CommonApplication.appContext);
        // addHeader appends rather than replaces, so each header is removed first. Without this, a
        // request that already carries X-Token would go out with two values.
        builder.removeHeader("X-Token");
        builder.removeHeader("X-Time");
        builder.removeHeader("X-Channel");
        builder.removeHeader("X-Version");
        builder.removeHeader("Cache-Control");
        // OkHttp rejects a null header value, so nullToEmpty turns a missing token or channel into
        // an empty header. The "" + versionCode concatenation can never be null.
        builder.addHeader("X-Token", nullToEmpty(token));
        builder.addHeader("X-Channel", nullToEmpty(channel));
        builder.addHeader("X-Time", nullToEmpty(xTime));
        builder.addHeader("X-Version", nullToEmpty("" + versionCode));
        builder.addHeader("Cache-Control", "no-cache");
        return builder.build();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the result is never null.
     */
    public static String nullToEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * Writes the body into an in-memory buffer and reads it back as UTF-8 text. A null body leaves
     * the buffer empty and gives "", and an IOException during writing also gives "".
     */
    public static String requestBodyToString(RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }
}

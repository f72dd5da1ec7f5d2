/*
 * An OkHttp interceptor that passes requests through unchanged while NetworkUtils reports a
 * network, and otherwise answers GET requests from the cache alone. Offline, a cached GET response
 * is returned only if it carries an X-Res-Expire header that DateUtil does not judge to be before
 * now. Every other offline case fails with NetworkException, and that includes a GET with no
 * usable cache entry and any non-GET request.
 */
package com.pelrorex.tryfits.common.network.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.net.error.NetworkException;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
public class OfflineCacheInterceptor implements Interceptor {
    private static final String TAG = "CacheAndNetworkInterceptor";
    private Context context;

    public OfflineCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        boolean isGetRequest = "GET".equalsIgnoreCase(request.method());

        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (isGetRequest) {
                Logger.info(TAG, "get request　and network is not connected, force use cache!");
                // FORCE_CACHE makes OkHttp answer from its cache without going to the network, so
                // the response below may be a cache miss rather than real data.
                Request.Builder builder = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE);

                request = builder.build();

                Response response = chain.proceed(request);
                // A missing header counts as unusable, the same as an expiry time that has already
                // passed.
                String expire = response.header("X-Res-Expire");

                if (!TextUtils.isEmpty(expire) && !DateUtil.isBeforeNow(expire))
                    return response;

                throw new NetworkException("network can not work!");
            } else {
                throw new NetworkException("network can not work!");
            }
        } else {
            return chain.proceed(request);
        }

    }
}

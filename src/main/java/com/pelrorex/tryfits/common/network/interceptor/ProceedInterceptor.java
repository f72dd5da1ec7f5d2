/*
 * An OkHttp interceptor that passes each request down the chain unchanged and returns whatever
 * response comes back, adding nothing of its own.
 */
package com.pelrorex.tryfits.common.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.support.annotation.NonNull;

import java.io.IOException;

public class ProceedInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}

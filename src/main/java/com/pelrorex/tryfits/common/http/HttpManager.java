/*
 * Process-wide entry point for networking. A lazily created singleton owns one RetrofitClient,
 * builds it on first use from the stored base URL, and hands out Retrofit service proxies from it.
 * A service can be bound to the default base URL, to another URL, or to a copy of the OkHttp
 * client with other timeouts. The class also holds the tokenRefreshing flag that TokenRefresher
 * clears. Its subscribe helpers compose thread and error transformers onto a stream and then pass
 * it to RxUtils.
 */
package com.pelrorex.tryfits.common.http;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.network.retrofit.ExposeGsonConverterFactory;
import com.pelrorex.tryfits.common.network.retrofit.RxCallAdapterFactory;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.reactive.HttpSingleObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.reactive.RxUtils;
import com.pelrorex.tryfits.common.rx.FlowableErrorTransformer;
import com.pelrorex.tryfits.common.rx.IoMainFlowableTransformer;
import com.pelrorex.tryfits.common.rx.IoMainSingleTransformer;
import com.pelrorex.tryfits.common.rx.MainThreadFlowableTransformer;
import com.pelrorex.tryfits.common.rx.MainThreadSingleTransformer;
import com.pelrorex.tryfits.common.rx.SingleErrorTransformer;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Retrofit;

/**
 * HTTP 管理器
 */
public final class HttpManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a half-constructed instance.
     */
    private static volatile HttpManager INSTANCE;

    private RetrofitClient client;
    private volatile boolean tokenRefreshing;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first callers build only one client. The base URL is read
     * from PrefKeys only at this moment, and later changes go through setBaseUrl.
     */
    private synchronized RetrofitClient getClient() {
        if (client == null) {
            client = new RetrofitClient.Builder(CommonApplication.getAppContext())
                    .baseUrl(PrefKeys.getInstance().getBaseUrl())
                    .validateEagerly(true)
                    .cacheEnabled(true)
                    .loggingEnabled(true)
                    .debugMode(CommonApplication.debugEnabled)
                    .addConverterFactory(ExposeGsonConverterFactory.create())
                    .useDefaultSsl()
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                    .build();
        }
        return client;
    }

    public Retrofit getRetrofit() {
        return getClient().getRetrofit();
    }

    /**
     * Replaces the client's Retrofit instance. Services created before this call keep the old base
     * URL, and only later createService calls see the new one.
     */
    public void setBaseUrl(String url) {
        getClient().setBaseUrl(url);
    }

    public <T> T createService(Class<T> serviceClass) {
        return getClient().create(serviceClass);
    }

    public ApiService getApiService(String url) {
        return createServiceForUrl(url, ApiService.class);
    }

    public <T> T createServiceWithTimeout(int timeoutSeconds, Class<T> serviceClass) {
        return getClient().createWithTimeout(timeoutSeconds, serviceClass);
    }

    /**
     * Uses 30 seconds for connect, read and write alike, against the 10-second defaults.
     */
    public <T> T createServiceWithLongTimeout(Class<T> serviceClass) {
        return createServiceWithTimeout(30, serviceClass);
    }

    /**
     * Copies the shared Retrofit with a different base URL, keeping the same OkHttp client,
     * converters and call adapters. normalizeUrl adds a scheme and a trailing slash, and falls
     * back to the stored base URL when url is empty. A new Retrofit is built on every call.
     */
    public <T> T createServiceForUrl(String url, Class<T> serviceClass) {
        Retrofit retrofit = getRetrofit();
        Retrofit.Builder baseUrl = retrofit.newBuilder();
        Retrofit retrofit2 = baseUrl.baseUrl(getClient().normalizeUrl(url)).build();
        return retrofit2.create(serviceClass);
    }

    public boolean isTokenRefreshing() {
        return tokenRefreshing;
    }

    /**
     * Set while a token refresh is running; requests wait for it to clear before being resent.
     */
    public void setTokenRefreshing(boolean refreshing) {
        this.tokenRefreshing = refreshing;
    }

    public void setLogging(boolean enabled) {
        getClient().setDebug(enabled);
    }

    /**
     * Composes the main-thread transformer and then the error transformer onto the Observable. The
     * IoMain variant below differs only in its first transformer.
     */
    public <T> Disposable subscribeSingle(Observable<T> single, HttpSingleObserver observer) {
        Observable<T> transformed = single
                .compose(new MainThreadSingleTransformer())
                .compose(new SingleErrorTransformer());
        return RxUtils.subscribeObservable(transformed, observer);
    }

    public <T> Disposable subscribeSingleTransformed(Observable<T> single, HttpSingleObserver observer) {
        Observable<T> transformed = single
                .compose(new IoMainSingleTransformer())
                .compose(new SingleErrorTransformer());
        return RxUtils.subscribeObservable(transformed, observer);
    }

    /**
     * The Flowable counterpart: the main-thread transformer first, then the error transformer,
     * before RxUtils subscribes.
     */
    public <T> Disposable subscribeObservable(Flowable<T> flowable, HttpSubscriber subscriber) {
        Flowable<T> transformed = flowable
                .compose(new MainThreadFlowableTransformer())
                .compose(new FlowableErrorTransformer());
        return RxUtils.subscribeFlowable(transformed, subscriber);
    }

    public <T> Disposable subscribeObservableSafe(Flowable<T> flowable, HttpSubscriber subscriber) {
        Flowable<T> transformed = flowable
                .compose(new IoMainFlowableTransformer())
                .compose(new FlowableErrorTransformer());
        return RxUtils.subscribeFlowable(transformed, subscriber);
    }

    /**
     * Adds only the error transformer and no thread step, so the subscriber's callbacks run on
     * whatever thread the source emits on. TokenRefresher uses this path for its refresh call.
     */
    public <T> Disposable subscribeObservableRaw(Flowable<T> flowable, HttpSubscriber subscriber) {
        Flowable<T> transformed = flowable
                .compose(new FlowableErrorTransformer());
        return RxUtils.subscribeFlowable(transformed, subscriber);
    }
}

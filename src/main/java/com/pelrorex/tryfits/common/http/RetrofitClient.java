/*
 * Builds one Retrofit instance on top of one configured OkHttpClient and hands out service proxies
 * from it. The nested Builder collects interceptors, factories, SSL, cache and timeout choices.
 * Its build() checks the base URL and sets up the disk cache. The private constructor then copies
 * each setting into the client's own fields while feeding it to Retrofit.Builder and
 * OkHttpClient.Builder. Those mirrored fields let newBuilder() reproduce the configuration. The
 * remaining methods derive fresh Retrofit copies for a new base URL or new timeouts without
 * changing the shared OkHttpClient.
 */
package com.pelrorex.tryfits.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.http.converter.GsonConverter;
import com.pelrorex.tryfits.common.network.interceptor.LoggingInterceptor;
import com.pelrorex.tryfits.common.network.interceptor.OfflineCacheInterceptor;
import com.pelrorex.tryfits.common.network.interceptor.TokenRefreshInterceptor;
import com.pelrorex.tryfits.common.http.retry.NetworkMonitor;
import com.pelrorex.tryfits.common.http.retry.RetryPolicy;
import com.pelrorex.tryfits.common.network.ssl.HttpsHelper;
import com.pelrorex.tryfits.common.network.ssl.SslConfig;
import com.pelrorex.tryfits.common.net.response.PrefKeys;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端封装
 */
public class RetrofitClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the disk cache limit used when build() has to create
     * the Cache itself.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * When the builder supplies no pool, the default one keeps at most 5 idle connections.
     * KEEP_ALIVE_DURATION is read in seconds, so each idle connection lives for 8 seconds.
     */
    private static final int MAX_IDLE_CONNECTIONS = 5;
    private static final long KEEP_ALIVE_DURATION = 8;

    /**
     * These fields mirror the Builder's values as the constructor consumed them.
     * Builder(RetrofitClient) reads them back, so any new setting must be stored here as well as
     * applied, or newBuilder() will lose it.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private List<Interceptor> networkInterceptors = new ArrayList<>();
    private List<Converter.Factory> converterFactories = new ArrayList<>();
    private List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private Call.Factory callFactory;
    private String baseUrl;
    private Executor callbackExecutor;
    private boolean validateEagerly;
    private OkHttpClient okHttpClient;
    private boolean debugMode = false;
    private boolean loggingEnabled = false;
    private boolean cacheEnabled = true;
    private Context context;
    private Cache cache;
    private File cacheDirectory;
    private ConnectionPool connectionPool;
    private Authenticator authenticator;
    private Dispatcher dispatcher;
    private Proxy proxy;
    private boolean followRedirects = true;
    private boolean followSslRedirects = true;
    private boolean retryOnConnectionFailure = true;
    private SSLSocketFactory sslSocketFactory;
    private TrustManager trustManager;
    private HostnameVerifier hostnameVerifier;
    private CertificatePinner certificatePinner;
    private CookieJar cookieJar;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private Interceptor requestInterceptor;
    private Interceptor responseInterceptor;
    private Retrofit retrofit;
    /**
     * Holds the OkHttpClient the caller passed in, before this class added its own interceptors.
     * newBuilder() starts from this client rather than from okHttpClient, so a rebuilt client does
     * not carry the token and logging interceptors twice.
     */
    private OkHttpClient baseOkHttpClient;

    /**
     * Inside createOkHttpBuilder the okHttpClient field briefly holds the caller's client. It is
     * then overwritten here with the built client, which is the one Retrofit uses.
     */
    private RetrofitClient(Builder builder) {
        this.context = builder.context;
        baseUrl = builder.baseUrl;
        Retrofit.Builder retrofitBuilder = createRetrofitBuilder(builder);
        this.okHttpClient = createOkHttpBuilder(builder).build();
        retrofitBuilder.client(this.okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Retrofit tries converter and call adapter factories in the order they were added, and the
     * first that accepts a type wins. When the builder holds none, Gson and the RxJava2 adapter
     * are used. The RxJava2 adapter is what lets interfaces return Flowable or Completable.
     */
    private Retrofit.Builder createRetrofitBuilder(Builder builder) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is normalised here because Retrofit.Builder rejects one without a trailing
        // slash.
        retrofitBuilder.baseUrl(normalizeUrl(baseUrl));

        // The builder's list is taken by reference and kept in the field for newBuilder().
        converterFactories = builder.converterFactories;
        if (!converterFactories.isEmpty()) {
            for (Converter.Factory converterFactory : converterFactories) {
                retrofitBuilder.addConverterFactory(converterFactory);
            }
        } else {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        }
        callAdapterFactories = builder.callAdapterFactories;
        if (!callAdapterFactories.isEmpty()) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                retrofitBuilder.addCallAdapterFactory(factory);
            }
        } else {
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        callFactory = builder.callFactory;
        if (callFactory != null) {
            retrofitBuilder.callFactory(callFactory);
        }
        callbackExecutor = builder.callbackExecutor;
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }
        // With validateEagerly on, Retrofit checks every method of an interface when create() is
        // called rather than on first use, so a bad annotation fails at creation.
        validateEagerly = builder.validateEagerly;
        retrofitBuilder.validateEagerly(validateEagerly);
        return retrofitBuilder;
    }

    public String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = PrefKeys.getInstance().getBaseUrl();
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * OkHttp runs application interceptors in the order they were added. Here that is any
     * interceptors of a supplied client, then TokenRefreshInterceptor, then the builder's own list
     * (including the OfflineCacheInterceptor from cache()), and LoggingInterceptor last. Logging
     * therefore sees the request after the earlier interceptors have changed it.
     */
    private OkHttpClient.Builder createOkHttpBuilder(Builder builder) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        this.okHttpClient = builder.okHttpClient;
        baseOkHttpClient = builder.okHttpClient;
        if (this.okHttpClient != null) {
            // newBuilder() on a supplied client keeps its interceptors, pool, dispatcher and other
            // settings. The steps below only add to or override them.
            okHttpBuilder = this.okHttpClient.newBuilder();
        }
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        // A timeout of 0 means unset and falls back to the 10-second value from Timeouts. A
        // builder value of 20 gives 20 seconds.
        okHttpBuilder.connectTimeout(
                this.connectTimeout == 0 ? Timeouts.CONNECT_TIMEOUT_SECONDS : this.connectTimeout,
                TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(
                this.readTimeout == 0 ? Timeouts.READ_TIMEOUT_SECONDS : this.readTimeout,
                TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(
                this.writeTimeout == 0 ? Timeouts.WRITE_TIMEOUT_SECONDS : this.writeTimeout,
                TimeUnit.SECONDS);
        okHttpBuilder.addInterceptor(new TokenRefreshInterceptor());
        interceptors = builder.interceptors;
        if (!interceptors.isEmpty()) {
            // interceptors() on OkHttpClient.Builder is its live, mutable list, so addAll appends
            // the builder's interceptors after TokenRefreshInterceptor.
            okHttpBuilder.interceptors().addAll(interceptors);
        }
        networkInterceptors = builder.networkInterceptors;
        if (!networkInterceptors.isEmpty()) {
            okHttpBuilder.networkInterceptors().addAll(networkInterceptors);
        }
        // A pool created here is stored in the field, so a client rebuilt through newBuilder()
        // reuses the same pool and its connections.
        connectionPool = builder.connectionPool;
        if (connectionPool == null) {
            connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_DURATION, TimeUnit.SECONDS);
        }
        okHttpBuilder.connectionPool(connectionPool);
        okHttpBuilder.addInterceptor(new LoggingInterceptor());
        cacheEnabled = builder.cacheEnabled;
        cache = builder.cache;
        // No cache is attached when caching is off, even if a Cache object was passed.
        if (cacheEnabled && cache != null) {
            okHttpBuilder.cache(cache);
        }
        loggingEnabled = builder.loggingEnabled;
        cookieJar = builder.cookieJar;
        // The RetryPolicy jar is used only with logging on and no jar of our own. An explicit
        // cookieJar is set afterwards, so it always wins.
        if (loggingEnabled && cookieJar == null) {
            okHttpBuilder.cookieJar(new RetryPolicy(new GsonConverter(), new NetworkMonitor(context)));
        }
        if (cookieJar != null) {
            okHttpBuilder.cookieJar(cookieJar);
        }
        dispatcher = builder.dispatcher;
        if (dispatcher != null) {
            okHttpBuilder.dispatcher(dispatcher);
        }
        authenticator = builder.authenticator;
        if (authenticator != null) {
            okHttpBuilder.authenticator(authenticator);
        }
        certificatePinner = builder.certificatePinner;
        if (certificatePinner != null) {
            okHttpBuilder.certificatePinner(certificatePinner);
        }
        proxy = builder.proxy;
        if (proxy != null) {
            okHttpBuilder.proxy(proxy);
        }
        sslSocketFactory = builder.sslSocketFactory;
        trustManager = builder.trustManager;
        // OkHttp's sslSocketFactory call takes the X509TrustManager alongside the factory. If
        // either is missing, or the trust manager is of another kind, the platform defaults stay
        // in place.
        if (sslSocketFactory != null && trustManager instanceof X509TrustManager) {
            okHttpBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManager);
        }
        hostnameVerifier = builder.hostnameVerifier;
        if (hostnameVerifier != null) {
            okHttpBuilder.hostnameVerifier(hostnameVerifier);
        }
        // These three flags are always applied and default to true unless the builder changed
        // them.
        followRedirects = builder.followRedirects;
        okHttpBuilder.followRedirects(followRedirects);
        followSslRedirects = builder.followSslRedirects;
        okHttpBuilder.followSslRedirects(followSslRedirects);
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        okHttpBuilder.retryOnConnectionFailure(retryOnConnectionFailure);
        return okHttpBuilder;
    }

    /**
     * 获取 Retrofit 实例
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 获取 OkHttp 客户端
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 创建服务
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 创建服务（带超时配置）
     */
    public <T> T createWithTimeout(int timeoutSeconds, Class<T> service) {
        // The derived client shares okHttpClient's connection pool, dispatcher and interceptors
        // and overrides only the three timeouts. The copied Retrofit keeps the current base URL,
        // including one set by setBaseUrl. A new client and Retrofit are built on each call.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        OkHttpClient newClient = builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return retrofit.newBuilder().client(newClient).build().create(service);
    }

    /**
     * 设置基础 URL
     */
    public void setBaseUrl(String newBaseUrl) {
        // The baseUrl field is not updated, so newBuilder() still starts from the URL given at
        // construction. The OkHttpClient itself is unaffected.
        retrofit = retrofit.newBuilder().baseUrl(normalizeUrl(newBaseUrl)).build();
    }

    /**
     * 设置调试模式
     */
    public void setDebug(boolean debug) {
        // Only the first LoggingInterceptor found among the application interceptors is switched.
        // Network interceptors are not searched.
        List<Interceptor> interceptors = okHttpClient.interceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor instanceof LoggingInterceptor) {
                    ((LoggingInterceptor) interceptor).setDebug(debug);
                    break;
                }
            }
        }
    }

    /**
     * RetrofitClient Builder
     */
    protected static final class Builder {
        /**
         * These are the collected settings, read by the RetrofitClient constructor. The lists
         * start empty, and the add methods skip null entries.
         */
        private List<Interceptor> interceptors = new ArrayList<>();
        private List<Interceptor> networkInterceptors = new ArrayList<>();
        private List<Converter.Factory> converterFactories = new ArrayList<>();
        private List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private Call.Factory callFactory;
        private String baseUrl;
        private Executor callbackExecutor;
        private boolean validateEagerly;
        private OkHttpClient okHttpClient;
        private boolean debugMode = false;
        private boolean loggingEnabled = false;
        private boolean cacheEnabled = true;
        private Context context;
        private Cache cache;
        private ConnectionPool connectionPool;
        private Authenticator authenticator;
        private Dispatcher dispatcher;
        private Proxy proxy;
        private boolean followRedirects = true;
        private boolean followSslRedirects = true;
        private boolean retryOnConnectionFailure = true;
        private SSLSocketFactory sslSocketFactory;
        private TrustManager trustManager;
        private HostnameVerifier hostnameVerifier;
        private CertificatePinner certificatePinner;
        private CookieJar cookieJar;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private File cacheDirectory;
        private Interceptor cacheInterceptor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The lists are shared with the source client rather than copied, so adding an interceptor
         * here also changes the lists that client holds. Because those lists already contain any
         * OfflineCacheInterceptor, a rebuild with caching on does not add a second one.
         * cacheDirectory is not copied, but the Cache object is, so build() reuses it.
         */
        Builder(RetrofitClient retrofitClient) {
            this.context = retrofitClient.context;
            this.interceptors = retrofitClient.interceptors;
            this.networkInterceptors = retrofitClient.networkInterceptors;
            this.converterFactories = retrofitClient.converterFactories;
            this.callAdapterFactories = retrofitClient.callAdapterFactories;
            this.callFactory = retrofitClient.callFactory;
            this.baseUrl = retrofitClient.baseUrl;
            this.callbackExecutor = retrofitClient.callbackExecutor;
            this.validateEagerly = retrofitClient.validateEagerly;
            // Takes the caller's original client rather than the built one, so the interceptors
            // that createOkHttpBuilder adds are not stacked again.
            this.okHttpClient = retrofitClient.baseOkHttpClient;
            this.debugMode = retrofitClient.debugMode;
            this.loggingEnabled = retrofitClient.loggingEnabled;
            this.cacheEnabled = retrofitClient.cacheEnabled;
            this.hostnameVerifier = retrofitClient.hostnameVerifier;
            this.certificatePinner = retrofitClient.certificatePinner;
            this.cookieJar = retrofitClient.cookieJar;
            this.connectTimeout = retrofitClient.connectTimeout;
            this.readTimeout = retrofitClient.readTimeout;
            this.writeTimeout = retrofitClient.writeTimeout;
            this.cache = retrofitClient.cache;
            this.proxy = retrofitClient.proxy;
            this.connectionPool = retrofitClient.connectionPool;
            this.authenticator = retrofitClient.authenticator;
            this.dispatcher = retrofitClient.dispatcher;
            this.followRedirects = retrofitClient.followRedirects;
            this.followSslRedirects = retrofitClient.followSslRedirects;
            this.retryOnConnectionFailure = retrofitClient.retryOnConnectionFailure;
            this.sslSocketFactory = retrofitClient.sslSocketFactory;
            this.trustManager = retrofitClient.trustManager;
        }

        public Builder callFactory(Call.Factory factory) {
            callFactory = factory;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                networkInterceptors.add(interceptor);
            }
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            if (factory != null) {
                converterFactories.add(factory);
            }
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            if (factory != null) {
                callAdapterFactories.add(factory);
            }
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            callbackExecutor = executor;
            return this;
        }

        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public Builder okHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public Builder debugMode(boolean debug) {
            this.debugMode = debug;
            return this;
        }

        public Builder loggingEnabled(boolean enable) {
            this.loggingEnabled = enable;
            return this;
        }

        public Builder cacheEnabled(boolean enable) {
            this.cacheEnabled = enable;
            return this;
        }

        /**
         * The socket factory and trust manager are taken together from the config. A null config
         * leaves any earlier SSL setting untouched.
         */
        public Builder sslConfig(SslConfig config) {
            if (config != null) {
                this.sslSocketFactory = config.getSslSocketFactory();
                this.trustManager = config.getTrustManager();
            }
            return this;
        }

        /**
         * Reads this.context, so the builder must have been created with a context for HttpsHelper
         * to use.
         */
        public Builder useDefaultSsl() {
            return sslConfig(HttpsHelper.createSslConfig(this.context));
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder certificatePinner(CertificatePinner pinner) {
            certificatePinner = pinner;
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder cache(Cache cache) {
            // 3 * 24 * 60 * 60 = 259,200 seconds, or three days, which cacheMaxAge formats as
            // "max-age=259200".
            return cacheMaxAge(cache, 3 * 24 * 60 * 60);
        }

        public Builder cacheMaxAge(Cache cache, int maxAge) {
            cacheControl(cache, String.format(Locale.getDefault(), "max-age=%1$d", maxAge));
            return this;
        }

        /**
         * Stores the given Cache, replacing any earlier one. The interceptor added here goes into
         * the same list as addInterceptor entries, at the position of the first cache-related
         * call.
         */
        public Builder cacheControl(Cache cache, String cacheControl) {
            // Only the first call adds an OfflineCacheInterceptor; build() calls cache() again when
            // caching is enabled.
            if (!hasOfflineCacheInterceptor()) {
                cacheInterceptor = new OfflineCacheInterceptor(this.context);
                addInterceptor(cacheInterceptor);
            }
            this.cache = cache;
            return this;
        }

        /**
         * The check matches by type, so an OfflineCacheInterceptor added earlier through
         * addInterceptor also counts and prevents a second one.
         */
        private boolean hasOfflineCacheInterceptor() {
            for (Interceptor interceptor : interceptors) {
                if (interceptor instanceof OfflineCacheInterceptor) {
                    return true;
                }
            }
            return false;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder connectionPool(ConnectionPool pool) {
            connectionPool = pool;
            return this;
        }

        public Builder setCacheInterceptor(Interceptor interceptor) {
            cacheInterceptor = interceptor;
            return this;
        }

        public Builder authenticator(Authenticator authenticator) {
            this.authenticator = authenticator;
            return this;
        }

        public Builder dispatcher(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder followRedirects(boolean follow) {
            followRedirects = follow;
            return this;
        }

        public Builder followSslRedirects(boolean follow) {
            followSslRedirects = follow;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public RetrofitClient build() {
            // An IllegalStateException is thrown here for a null or empty base URL, before
            // normalizeUrl's fallback could apply.
            if (baseUrl == null || baseUrl.equalsIgnoreCase("")) {
                throw new IllegalStateException("Base url required.");
            }
            // With caching on, context must be non-null, since the default directory is derived
            // from it.
            if (cacheEnabled) {
                if (cacheDirectory == null) {
                    // The default directory is "okhttp" under the context's cache dir.
                    cacheDirectory = new File(context.getCacheDir(), "okhttp");
                }
                if (cache == null) {
                    // A Cache set earlier through cache() or cacheControl() is reused as given.
                    // Only a missing one is created here, at the 10 MiB limit.
                    cache = new Cache(cacheDirectory, CACHE_SIZE);
                }
                // Calling cache() ensures the OfflineCacheInterceptor is in the interceptor list
                // before the constructor copies that list into OkHttp.
                cache(cache);
            }
            return new RetrofitClient(this);
        }
    }
}

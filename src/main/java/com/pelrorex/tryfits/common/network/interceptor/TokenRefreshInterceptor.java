/*
 * An OkHttp interceptor that sends each call rebuilt through HeaderUtils.addHeaders. When a failed
 * response's JSON body parses to an ErrorResponse with code 2001, it starts a token refresh
 * through HttpManager, stores the new tokens in TokenManager and resends the call. HttpManager's
 * tokenRefreshing flag is shared by all calls. A call that finds it set polls in
 * waitForTokenRefresh and then resends, instead of starting a refresh of its own. Successful,
 * redirect and body-less responses are returned as they come.
 */
package com.pelrorex.tryfits.common.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.data.RequestDatas.RefreshTokenRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HeaderUtils;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.error.ErrorResponse;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import com.pelrorex.tryfits.common.utils.TokenManager;
public class TokenRefreshInterceptor implements Interceptor {
    private static final String TAG = "HeadersInterceptor";
    /**
     * The thread running the refresh call; that call goes through this interceptor too and passes
     * straight on instead of waiting for its own refresh.
     */
    private volatile Thread refreshThread;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        String string;
        // The refresh call skips both the waiting and the error parsing, so its own failures reach
        // its subscriber unexamined.
        if (Thread.currentThread() == refreshThread) return chain.proceed(HeaderUtils.addHeaders(chain));
        Response response = chain.proceed(HeaderUtils.addHeaders(chain));
        // If another call's refresh was running, this call is sent again once the flag clears. On
        // the main thread the wait returns at once, so that resend can happen before the refresh
        // has ended.
        boolean waited = waitForTokenRefresh();

        if (waited) {
            response = chain.proceed(HeaderUtils.addHeaders(chain));
        }

        if (response.isSuccessful() || response.isRedirect()) {
            return response;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) return response;

        ErrorResponse error;
        io.reactivex.disposables.Disposable refreshTokenDisposable = null;

        try {
            // request(Long.MAX_VALUE) buffers the whole body. Reading from a clone of the buffer
            // leaves the bytes in place, so the caller can still read the returned response's
            // body.
            responseBody.source().request(Long.MAX_VALUE);
            string = responseBody.source().buffer().clone().readString(Charset.forName("UTF-8"));

            // An empty body makes Gson return null, which is handled next. A body that is not JSON
            // throws, and the catch below logs it and the original response is returned.
            error = new Gson().fromJson(string, ErrorResponse.class);

            if (error == null) {
                return response;
            }

            // server error code that triggers a token refresh
            if (error.getCode() == 2001) {
                // A refresh started elsewhere is waited for and the call resent instead of starting another.
                boolean refreshedElsewhere = waitForTokenRefresh();
                if (refreshedElsewhere) {
                    response = chain.proceed(HeaderUtils.addHeaders(chain));
                    return response;
                }

                // The flag is raised before the refresh request goes out. It is cleared again in
                // the subscriber's deliverError, or in saveTokens on success.
                HttpManager.getInstance().setTokenRefreshing(true);
                refreshThread = Thread.currentThread();

                TokenManager spUtils = TokenManager.getInstance(CommonApplication.appContext);
                String refreshToken = spUtils.getRefreshToken();
                String oldToken = spUtils.getToken();

                RefreshTokenRequest requestData = new RefreshTokenRequest();

                requestData.setToken(oldToken);
                requestData.setRefreshToken(refreshToken);

                HttpManager retrofitManager = HttpManager.getInstance();

                ApiService service = retrofitManager.createService(ApiService.class);

                refreshTokenDisposable = retrofitManager.subscribeObservableRaw(service.refreshToken(requestData),
                        new HttpSubscriber(CommonApplication.appContext, false) {
                            @Override
                            public void deliverError(HttpException appException) {
                                HttpManager.getInstance().setTokenRefreshing(false);
                                Logger.logException(TAG, appException);
                            }

                            @Override
                            public void onNext(Object tokenInfo) {
                                saveTokens((AccessTokenResponse) tokenInfo);
                            }

                            // Both tokens are stored before the flag is cleared, so waiting calls
                            // resume only after the new tokens are in TokenManager.
                            public void saveTokens(AccessTokenResponse tokenInfo) {
                                TokenManager spUtils = TokenManager.getInstance(CommonApplication.appContext);
                                spUtils.setToken(tokenInfo.getToken());
                                spUtils.setRefreshToken(tokenInfo.getRefreshToken());
                                HttpManager.getInstance().setTokenRefreshing(false);
                            }
                        });

                // Resent once subscribeObservableRaw returns, whether the refresh succeeded or
                // failed. This response replaces the 2001 one.
                response = chain.proceed(HeaderUtils.addHeaders(chain));
            }
        } catch (Exception e) {
            // If the resend fails here, response still holds the earlier response, and that is
            // what gets returned.
            Logger.logException(TAG, e);
        } finally {
            // Runs on every exit, including the early returns inside the try, so later calls from
            // this thread are not let through as if they were the refresh.
            refreshThread = null;
            if (refreshTokenDisposable != null) {
                // The refresh runs synchronously on this thread, so it is over by now; disposing
                // only releases it.
                refreshTokenDisposable.dispose();
            }
        }

        return response;
    }

    /**
     * Polls every 200 ms until the shared refresh flag clears; on the main thread it returns at
     * once rather than block the UI. Returns whether this call found a refresh running.
     */
    private boolean waitForTokenRefresh() {
        boolean waited = false;
        // A call arriving after the flag has cleared gets false at once and never sleeps.
        while (HttpManager.getInstance().isTokenRefreshing()) {
            waited = true;
            try {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    Logger.info(TAG, "thread must not in main thread!");
                    break;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Also true when the main-thread check broke out while the refresh was still running.
        return waited;
    }
}

/*
 * Refreshes the access token at most once per 30 seconds. A call to refreshTokenIfNeeded passes a
 * time check and goes through the IO transformer. It then sends the stored token and refresh token
 * to the token endpoint through HttpManager's shared client. The reply's tokens are written back
 * into TokenManager. Both the success path and the error path clear HttpManager's tokenRefreshing
 * flag.
 */
package com.pelrorex.tryfits.common.http;

import android.content.Context;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.data.RequestDatas.RefreshTokenRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.AccessTokenResponse;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.rx.IoThreadFlowableTransformer;
import com.pelrorex.tryfits.common.utils.TokenManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class TokenRefresher {

    public static TokenRefresher INSTANCE;

    private Context context;

    // Token 刷新节流
    private long lastRefreshTime = 0;

    /**
     * The throttle window in milliseconds, compared against the gap from lastRefreshTime.
     */
    private long refreshIntervalMillis = 30_000; // 30 秒内不重复刷新

    public TokenRefresher(Context context) {

        this.context = context;

    }

    public static TokenRefresher getInstance(Context context) {

        if (INSTANCE == null) {

            synchronized (TokenRefresher.class) {

                if (INSTANCE == null) {

                    // Keeps the application context rather than the caller's, so holding the
                    // singleton does not keep an Activity alive.
                    INSTANCE = new TokenRefresher(context.getApplicationContext());

                }

            }

        }

        return INSTANCE;

    }

    public void refreshTokenIfNeeded() {

        // Emits the current time once and lets it through only if the window has passed.
        // lastRefreshTime is set as soon as a call passes, so a refresh that then fails still
        // blocks another for 30 seconds. Example: with lastRefreshTime at 0, the first call passes
        // at time t. A call at t + 10,000 ms is then dropped, and one at t + 30,000 ms passes.
        Flowable.just(System.currentTimeMillis())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // 距上次刷新满 30 秒才放行
                        boolean allow = (aLong - lastRefreshTime) >= refreshIntervalMillis;

                        if (allow) {
                            lastRefreshTime = aLong;
                        }

                        return allow;
                    }
                })
                .compose(new IoThreadFlowableTransformer())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        requestNewToken();
                    }
                })
                .subscribe();

    }

    /**
     * Reads both tokens from TokenManager at call time and builds a service from the shared
     * client. It subscribes through the raw helper, which adds no thread step.
     */
    private synchronized void requestNewToken() {

        TokenManager tm = TokenManager.getInstance(CommonApplication.appContext);

        String refreshToken = tm.getRefreshToken();

        String token = tm.getToken();

        RefreshTokenRequest request = new RefreshTokenRequest();

        request.setToken(token);

        request.setRefreshToken(refreshToken);

        ApiService refreshApi = HttpManager.getInstance().createService(ApiService.class);

        HttpManager.getInstance().subscribeObservableRaw(refreshApi.refreshToken(request), new HttpSubscriber(CommonApplication.appContext,false) {
            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the item is cast back to the AccessTokenResponse
                // that refreshToken emits.
                AccessTokenResponse response = (AccessTokenResponse) o;
                handleTokenResponse(response);
            }

            @Override
            public void deliverError(HttpException e) {
                // Clearing the flag on failure as well keeps it from staying set after a failed
                // refresh.
                HttpManager.getInstance().setTokenRefreshing(false);
            }

            // Both new tokens are stored before the flag is cleared, so a caller that sees the
            // flag drop reads the updated pair.
            public void handleTokenResponse(AccessTokenResponse response) {
                TokenManager manager = TokenManager.getInstance(CommonApplication.appContext);
                manager.setToken(response.getToken());
                manager.setRefreshToken(response.getRefreshToken());
                HttpManager.getInstance().setTokenRefreshing(false);
            }
        });
    }
}

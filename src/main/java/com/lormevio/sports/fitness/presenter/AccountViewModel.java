/*
 * Runs two account requests, each reported to this view model under its own result code. Binding
 * sends a code to the server. Logout clears locally stored plan trains, asks the server to delete
 * the stored refresh token, and publishes a LessonEvent when the stream completes.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.TokenManager;

import org.reactivestreams.Publisher;

import java.util.HashMap;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import retrofit2.Response;

public class AccountViewModel extends BaseViewModel {
    public static final int TYPE_BIND_CODE = 0;
    public static final int TYPE_LOGOUT = 1;

    public void bindAccount(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        // The code is the only entry of the params map, under the key "code".
        subscribeWithRetry(getService(ApiService.class).createQrCode(params), new HttpSubscriber(getContext(), TYPE_BIND_CODE, this));
    }


    public void logout() {
        // The flatMap defers the token read, the local clear and the request until the stream is
        // subscribed; the emitted item itself is ignored.
        subscribeWithRetry(Flowable.just("").flatMap(new Function<String, Publisher<Response<Void>>>() {
            @Override
            public Publisher<Response<Void>> apply(String token) throws Exception {
                String refreshToken = TokenManager.getInstance(getContext()).getRefreshToken();
                // This runs before the server call, so local plan trains are already cleared even
                // if deleting the token fails.
                GreenDaoManager.getInstance(getContext()).clearPlanTrains();
                return getService(com.pelrorex.tryfits.common.http.ApiService.class).deleteToken(refreshToken).toFlowable();
            }
        }), new HttpSubscriber(getContext(), TYPE_LOGOUT, this) {
            @Override
            public void onComplete() {
                super.onComplete();
                publishMessage(new LessonEvent(TYPE_LOGOUT));
            }
        });

    }
}

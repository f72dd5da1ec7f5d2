/*
 * Each method builds a request on ApiService and subscribes to it through the BaseViewModel
 * helpers. The HttpSubscriber or HttpCompletableObserver is tagged with one of the CODE_
 * constants, so the view can tell which call a result or error belongs to. Login, guest login and
 * SNS registration return a body; sending the verification code only completes.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.GuestLoginRequst;
import com.lormevio.sports.fitness.data.request.SNSRegisterRequest;
import com.lormevio.sports.fitness.data.request.UserLoginRequest;
import com.lormevio.sports.fitness.data.request.VeriCodeRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * Sign-in requests: phone login, guest login, SNS registration, the verification code and the
 * image code it may require.
 */
public class LoginPresenter extends BaseViewModel {
    /**
     * These tags come back with each result and must stay distinct, or the view could not tell
     * results apart.
     */
    public static final int CODE_LOGIN = 0;
    public static final int CODE_SNS_REGISTER = 1;
    public static final int CODE_GUEST_LOGIN = 2;
    public static final int CODE_VERI_CODE = 3;
    public static final int CODE_IMG_CODE = 5;

    public void login(UserLoginRequest request) {
        ApiService service = getService(ApiService.class);
        subscribeRequest(service.login(request), new HttpSubscriber(getContext(), CODE_LOGIN, this));
    }

    public void loginAsGuest(GuestLoginRequst request) {
        ApiService service = getService(ApiService.class);
        subscribeRequest(service.guestLogin(request), new HttpSubscriber(getContext(), CODE_GUEST_LOGIN, this));
    }

    public void registerWithSns(SNSRegisterRequest request) {
        ApiService service = getService(ApiService.class);
        subscribeRequest(service.registerSns(request), new HttpSubscriber(getContext(), CODE_SNS_REGISTER, this));
    }

    /**
     * Empty image-code id and value are sent first; the server answers 2060 when it wants them.
     */
    public void sendVerifyCode(String phone, String imgId, String imgCode) {
        // The second argument is always 0 here. imgId and imgCode pass through as given, so a
        // retry after 2060 sends the loaded image id and the typed code.
        VeriCodeRequest request = new VeriCodeRequest(phone, 0, imgId, imgCode);
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.sendVeriCode(request), new HttpCompletableObserver(getContext(), CODE_VERI_CODE, this));
    }

    public void loadImgCode() {
        ApiService service = getService(ApiService.class);
        // Unlike the other calls, the image code fetch goes through subscribeWithRetry.
        subscribeWithRetry(service.getImgCode(), new HttpSubscriber(getContext(), CODE_IMG_CODE, this));
    }
}

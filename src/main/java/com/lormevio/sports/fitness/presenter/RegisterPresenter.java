/*
 * Covers sign-up: requesting a verification code with an image-code key and answer, registering a
 * user, and loading an image code. Each step is reported under its own code, from 0 to 2.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.UserRegisterRequest;
import com.lormevio.sports.fitness.data.request.VeriCodeRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class RegisterPresenter extends BaseViewModel {
    public static final int CODE_CODE = 0;
    public static final int CODE_REGISTER = CODE_CODE + 1;
    public static final int CODE_STATUS = CODE_CODE + 2;

    public void requestVeriCode(String phone, String imgkey, String code) {
        // The phone, image key and image-code answer travel in a VeriCodeRequest whose second
        // field is a fixed 0.
        VeriCodeRequest request = new VeriCodeRequest(phone, 0, imgkey, code);
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.sendVeriCode(request), new HttpCompletableObserver(getContext(), CODE_CODE, this));
    }

    public void registerUser(UserRegisterRequest request) {
        ApiService service = getService(ApiService.class);
        subscribeWithRetry(service.register(request), new HttpSubscriber(getContext(), CODE_REGISTER, this));
    }

    public void loadImgCode() {
        ApiService service = getService(ApiService.class);
        // The image code result is reported under CODE_STATUS (2).
        subscribeWithRetry(service.getImgCode(), new HttpSubscriber(getContext(), CODE_STATUS, this));
    }
}

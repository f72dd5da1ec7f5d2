package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class AccountPresenter extends BaseViewModel {
    public static final int TYPE_VERIFY_PHONE = 0;
    public static final int TYPE_VERIFY_EMAIL = 1;
    public static final int TYPE_BIND_PHONE = 2;
    public static final int TYPE_BIND_EMAIL = 3;


    /**
     * Both code requests share sendCode. Only the type constant tells the results apart.
     */
    public void requestCode(String phone) {
        sendCode(phone, TYPE_VERIFY_PHONE);
    }

    public void requestVoiceCode(String phone) {
        sendCode(phone, TYPE_VERIFY_EMAIL);
    }

    /**
     * The request is retried by subscribeWithRetry. The result arrives under the type that was
     * passed in.
     */
    private void sendCode(String target, int type) {
        this.subscribeWithRetry(getService(ApiService.class).getVipLesson(target),
                new HttpSubscriber(this.getContext(), type, this));
    }

    /**
     * The result is reported under TYPE_BIND_PHONE with completion only, so no data is returned.
     */
    public void checkPhone(String number) {
        this.subscribeCompletable(getService(com.pelrorex.tryfits.common.http.ApiService.class).addFavourite(number),
                new HttpCompletableObserver(getContext(), TYPE_BIND_PHONE, this));
    }

    public void checkEmail(String email) {
        this.subscribeCompletable(getService(com.pelrorex.tryfits.common.http.ApiService.class).removeFavourite(email),
                new HttpCompletableObserver(getContext(), TYPE_BIND_EMAIL, this));
    }

}

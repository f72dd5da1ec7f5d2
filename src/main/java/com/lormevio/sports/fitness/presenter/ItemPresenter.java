/*
 * Sends the chosen background music id to the server and reports completion under
 * REQUEST_CODE_SELECT_BGM; ExtraItemPresenter inherits this.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

public class ItemPresenter extends BaseViewModel {
    public static final int REQUEST_CODE_SELECT_BGM = 1;

    public void selectBgm(String bgmId) {
        subscribeRequest(getService(ApiService.class).selectBgmMusic(bgmId)
                , new HttpCompletableObserver(getContext(), REQUEST_CODE_SELECT_BGM, this));
    }
}

/*
 * Reads the daily wallet status, claims the daily reward and loads user info. The two status loads
 * differ only in code, CODE_ON (0) or CODE_OFF (1). A claim reports under CODE_SAVE (2) and user
 * info under CODE_LOAD (3).
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class SettingPresenter extends BaseViewModel {
    public static final int CODE_ON = 0;
    public static final int CODE_OFF = CODE_ON + 1;
    public static final int CODE_SAVE = CODE_ON + 2;
    public static final int CODE_LOAD = CODE_ON + 3;

    public void loadDailyStatus(boolean checkFetchAble) {
        loadDailyWalletStatus(CODE_ON, checkFetchAble);
    }

    public void reloadDailyStatus(boolean checkFetchAble) {
        loadDailyWalletStatus(CODE_OFF, checkFetchAble);
    }

    /**
     * Both paths pass checkFetchAble straight through. Only requestCode tells their results apart.
     */
    public void loadDailyWalletStatus(int requestCode, boolean checkFetchAble) {
        ApiService service = getService(ApiService.class);
        subscribeRequest(service.getDailyWalletStatus(checkFetchAble), new HttpSubscriber(getContext(), requestCode, this));
    }

    public void loadUserInfo() {
        subscribeRequest(getService(ApiService.class).getUserInfo(), new HttpSubscriber(getContext(), CODE_LOAD, this));
    }

    /**
     * The claim result is tagged CODE_SAVE, so it never mixes with the status loads under CODE_ON
     * or CODE_OFF.
     */
    public void claimDailyReward() {
        subscribeRequest(getService(ApiService.class).claimDailyWallet(), new HttpSubscriber(getContext(), CODE_SAVE, this));
    }
}

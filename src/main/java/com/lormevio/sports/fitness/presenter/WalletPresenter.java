/*
 * Loads the coin page model and the wallet together and merges them into one MyAccountModel,
 * reported under whichever request code the caller picks.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.MyAccountModel;
import com.lormevio.sports.fitness.data.response.AppTBPageModel;
import com.lormevio.sports.fitness.data.response.MyWallet;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;

public class WalletPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_WALLET_PAGE = 0;
    public static final int REQUEST_CODE_WALLET_REFRESH = 1;

    /**
     * One service instance serves both requests; zip emits a single combined model once both
     * arrive and fails if either request fails.
     */
    public void loadWallet(int requestCode) {
        ApiService apiService = getService(ApiService.class);
        subscribeWithRetry(Flowable.zip(apiService.getTbPage(),
                apiService.getWallet(),
                new io.reactivex.functions.BiFunction<AppTBPageModel, MyWallet, MyAccountModel>() {
                    @Override
                    public MyAccountModel apply(AppTBPageModel appTBPageModel, MyWallet wallet) throws Exception {
                        // The constructor takes the wallet first and the page model second, the
                        // reverse of the zip order.
                        return new MyAccountModel(wallet, appTBPageModel);
                    }
                })
                , new HttpSubscriber(getContext(), requestCode, this));
    }

    /**
     * refresh tags the result with REQUEST_CODE_WALLET_PAGE (0) and reload tags it with
     * REQUEST_CODE_WALLET_REFRESH (1); the request itself is the same.
     */
    public void refresh() {
        loadWallet(REQUEST_CODE_WALLET_PAGE);
    }

    public void reload() {
        loadWallet(REQUEST_CODE_WALLET_REFRESH);
    }
}

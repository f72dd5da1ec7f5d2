/*
 * Fetches one food item with retry and tags the result by the refresh flag: true reports as
 * TYPE_ENABLE (1), and false as TYPE_DISABLE (0).
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class SwitchPresenter extends BaseViewModel {

    public static final int TYPE_ENABLE = 0x001;
    public static final int TYPE_DISABLE = 0x000;

    public void loadFood(boolean refresh, String foodId) {
        subscribeWithRetry(this.getService(ApiService.class).getFood(foodId),
                new HttpSubscriber(this.getContext(), refresh ? TYPE_ENABLE : TYPE_DISABLE, this));
    }





}

/*
 * Extends ItemPresenter with a request for the background music list, reported under
 * REQUEST_CODE_EXTRA, while keeping the inherited selectBgm.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class ExtraItemPresenter extends ItemPresenter {
    /**
     * Value 2 differs from the inherited REQUEST_CODE_SELECT_BGM (1), so one listener can tell the
     * two results apart.
     */
    public static final int REQUEST_CODE_EXTRA = 2;

    public void loadItems() {
        subscribeWithRetry(getService(ApiService.class).getBgmMusic(), new HttpSubscriber(getContext(), REQUEST_CODE_EXTRA, this));
    }
}

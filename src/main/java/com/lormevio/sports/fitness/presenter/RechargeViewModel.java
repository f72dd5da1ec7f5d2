/*
 * Requests RMB wallet log entries through one helper; the three public entry points differ only in
 * result code and end time.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class RechargeViewModel extends BaseViewModel {
    public static final int TYPE_CREATE_ORDER = 0;
    public static final int TYPE_QUERY_ORDER = 1;
    public static final int TYPE_PAY_RESULT = 2;

    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int PAGE_SIZE = 10;

    int page = 0;

    public void resetRecharge() {
        page = 0;
        // Reset and refresh send empty start and end times with page size 10, labeled 0 and 1;
        // loadNextPage instead passes the caller's end time and is labeled 2.
        requestOrders(TYPE_CREATE_ORDER, "", "", DEFAULT_PAGE_SIZE);
    }

    public void loadNextPage(String endTime) {
        this.page++;
        requestOrders(TYPE_PAY_RESULT, endTime, "", PAGE_SIZE);
    }

    public void refreshRecharge() {
        this.page = 0;
        requestOrders(TYPE_QUERY_ORDER, "", "", DEFAULT_PAGE_SIZE);
    }

    private void requestOrders(int requestCode, String endTime, String startTime, int pageSize) {
        // endTime goes before startTime, and every caller passes an empty startTime.
        subscribeRequest(getService(ApiService.class).getWalletLog("RMB", endTime, startTime, pageSize),
                new HttpSubscriber(getContext(), requestCode, RechargeViewModel.this));
    }

}

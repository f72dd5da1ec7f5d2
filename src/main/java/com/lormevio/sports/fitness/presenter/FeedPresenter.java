/*
 * Loads team users 20 at a time and tags each response with a load type derived from the refresh
 * flag and the paging cursor.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class FeedPresenter extends BaseViewModel {

    public static final int TYPE_FIRST = 0, TYPE_REFRESH = 1, TYPE_MORE = 2;

    public void loadList(boolean refresh, String cursor) {
        subscribeRequest(
                HttpManager.getInstance().createService(ApiService.class).getTeamUsers(20, cursor, ""),
                new HttpSubscriber(getContext(), resolveLoadType(refresh, cursor), this));
    }

    private int resolveLoadType(boolean refresh, String cursor){
        // A null or empty cursor with refresh true gives TYPE_FIRST (0), and with refresh false
        // gives TYPE_REFRESH (1). Any non-empty cursor gives TYPE_MORE (2) whatever refresh is.
        return TextUtils.isEmpty(cursor) ? refresh ? TYPE_FIRST : TYPE_REFRESH : TYPE_MORE;

    }
}

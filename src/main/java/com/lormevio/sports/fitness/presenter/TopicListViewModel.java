/*
 * Loads pages of team user search results, 20 at a time, through subscribeWithRetry.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class TopicListViewModel extends BaseViewModel {
    public static final int TYPE_FIRST_PAGE = 0;
    public static final int TYPE_NEXT_PAGE = 1;


    public void loadTopics(String cursor, final int skip) {
        int requestType = TYPE_NEXT_PAGE;
        // Only a skip of zero counts as the first page: skip 0 gives code 0, while skip 20 gives
        // code 1.
        if (skip == 0) {
            requestType = TYPE_FIRST_PAGE;
        }
        subscribeWithRetry(
                getService(ApiService.class).searchTeamUsers(cursor, 20, skip),
                new HttpSubscriber(getContext(), requestType, TopicListViewModel.this));

    }
}

/*
 * Loads the best-moments feed and ads, and likes or unlikes moments, labeling every result with a
 * code from 0 to 5 so the listener can tell them apart. First load and refresh send the same
 * request and differ only in code, while paging passes the caller's cursor. Like and unlike
 * publish a LessonEvent from notifyResult carrying a LikeInfo with the moment id and list
 * position.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class MomentFeedViewModel extends BaseViewModel {
    public static final int TYPE_FIRST_PAGE = 0;
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_UNLIKE = 4;
    public static final int TYPE_AD = 5;

    public void loadFeed() {
        // First page and refresh both send an empty cursor and page value 9; only the result code,
        // 0 or 1, differs.
        requestFeed("", 9, TYPE_FIRST_PAGE);
    }

    public void refreshFeed() {
        requestFeed("", 9, TYPE_REFRESH);
    }

    public void loadFeedPage(String cursor) {
        // Paging sends the caller's cursor with page value 1 and is labeled 2.
        requestFeed(cursor, 1, TYPE_LOAD_MORE);
    }

    private void requestFeed(String cursor, int page, int requestType) {
        // Page size is 20, and the filter string passed here is the same fixed string the follow
        // feed uses.
        subscribeRequest(getService(ApiService.class).getBestMoments(20, cursor, "", page, "0,1,2,3,5,6"),
                new HttpSubscriber(getContext(), requestType, MomentFeedViewModel.this));
    }

    public void likeMoment(final String id, final int position) {
        // Liking here goes through likeMomentInPlan, while unliking uses the plain unlikeMoment
        // call.
        subscribeCompletable(getService(ApiService.class).likeMomentInPlan(id, ""),
                new HttpCompletableObserver(getContext(), TYPE_LIKE, MomentFeedViewModel.this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_LIKE, new LikeInfo(id, position)));
                    }
                });
    }

    public void unlikeMoment(final String id, final int position) {
        subscribeCompletable(getService(ApiService.class).unlikeMoment(id, ""), new HttpCompletableObserver(getContext(), TYPE_UNLIKE, this) {
            @Override
            public void notifyResult(Void next) {
                publishMessage(new LessonEvent(TYPE_UNLIKE, new LikeInfo(id, position)));
            }
        });
    }

    public void loadAds() {
        subscribeRequest(getService(ApiService.class).getAds(AdPosition.momentFeed.getValue()),
                new HttpSubscriber(getContext(), TYPE_AD, this));
    }
}

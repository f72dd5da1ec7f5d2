/*
 * Searches one of five endpoints in pages of 20, choosing the endpoint by the stored mode, and
 * follows or unfollows users. The mode is read when each request is built, so setMode must run
 * before a load for the new endpoint to be used. List results are labeled 0, 1 or 2 by the public
 * method that started them, and follow results use 3 and 4, so the two ranges do not overlap.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class ArticleListViewModel extends BaseViewModel {
    public static final int MODE_NEW = 0;
    public static final int MODE_HOT = 1;
    public static final int MODE_FOLLOWING = 2;
    public static final int MODE_FAVORITE = 3;
    public static final int MODE_MINE = 4;

    /**
     * Defaults to MODE_NEW, so searchUsers is queried until setMode picks another mode.
     */
    private int mode = MODE_NEW;


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void loadList(String keyword) {
        requestList(keyword, 0, 0);
    }

    public void loadSortedList(String keyword) {
        requestList(keyword, 0, 1);
    }

    public void loadListPage(String cursor, int skip) {
        // The cursor goes in the keyword slot of the search, and skip gives the offset.
        requestList(cursor, skip, 2);
    }

    /**
     * A mode outside 0 to 4 matches no branch, so no request is sent and no result is delivered.
     */
    private void requestList(String keyword, int skip, int requestType) {
        // Each mode maps to one endpoint: NEW to searchUsers, HOT to searchArticles, FOLLOWING to
        // searchMoments, FAVORITE to searchLessons and MINE to searchAnswers. Every branch passes
        // the same keyword, page size 20 and skip.
        if (mode == MODE_NEW) {
            subscribeRequest(
                    getService(ApiService.class).searchUsers(keyword, 20, skip),
                    new HttpSubscriber(getContext(), requestType, ArticleListViewModel.this));
        } else if (mode == MODE_HOT) {
            subscribeRequest(
                    getService(ApiService.class).searchArticles(keyword, 20, skip),
                    new HttpSubscriber(getContext(), requestType, ArticleListViewModel.this));
        } else if (mode == MODE_FOLLOWING) {
            subscribeRequest(
                    getService(ApiService.class).searchMoments(keyword, 20, skip),
                    new HttpSubscriber(getContext(), requestType, ArticleListViewModel.this));
        } else if (mode == MODE_FAVORITE) {
            subscribeRequest(
                    getService(ApiService.class).searchLessons(keyword, 20, skip),
                    new HttpSubscriber(getContext(), requestType, ArticleListViewModel.this));
        } else if (mode == MODE_MINE) {
            subscribeRequest(
                    getService(ApiService.class).searchAnswers(keyword, 20, skip),
                    new HttpSubscriber(getContext(), requestType, ArticleListViewModel.this));
        }
    }

    /**
     * The result code is 3 when follow is true and 4 otherwise; the same code is used for the error
     * path and the success event.
     */
    public void toggleFollow(String userId, final boolean follow, final Integer position) {
        ApiService apiService = getService(ApiService.class);
        subscribeCompletable(follow ? apiService.followUser(userId) : apiService.unfollowUser(userId), new HttpCompletableObserver(getContext(), follow ? 3 : 4, this) {
            @Override
            protected void notifyResult(Void next) {
                publishMessage(new LessonEvent(follow ? 3 : 4, position));
            }
        });
    }
}

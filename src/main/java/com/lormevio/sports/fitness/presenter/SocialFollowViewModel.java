/*
 * Backs a follow feed. It loads recommendations together with followed users' moments, searches
 * those moments, and runs like, unlike, delete, follow and unfollow actions. Each operation
 * reports to this view model under its own code from 0 to 8. Each action publishes a LessonEvent
 * from the observer's notifyResult, carrying the ids the caller passed so the listener can update
 * the right item.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.SocialFollowInfo;
import com.lormevio.sports.fitness.data.response.UserFollowInfo;
import com.lormevio.sports.fitness.data.response.UserRecommendation;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class SocialFollowViewModel extends BaseViewModel {
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_FOLLOW_LIST = 1;
    public static final int TYPE_SEARCH = 2;
    /**
     * Codes 3 to 7 label both an action's observer and its event, so the error path and the
     * success event of one action share a code.
     */
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_UNLIKE = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_FOLLOW = 6;
    public static final int TYPE_UNFOLLOW = 7;
    public static final int TYPE_MOMENTS = 8;

    public void initFollowData() {
        fetchFollowData(TYPE_RECOMMEND);
    }

    public void refreshFollowData() {
        fetchFollowData(TYPE_FOLLOW_LIST);
    }

    /**
     * Init and refresh run this same combined load, labeled 0 and 1.
     */
    private void fetchFollowData(final int requestType) {
        ApiService apiService = HttpManager.getInstance().createService(ApiService.class);
        // zip waits for both the five recommendations and the first 20 moments, and fails if
        // either request fails. apply receives the recommendations first, but SocialFollowInfo
        // takes the moments first, so keep that order when editing.
        subscribeRequest(Flowable.zip(apiService.getUserRecommendations(5), apiService.getFollowMoments(20, "", "", "0,1,2,3,5,6"), new BiFunction<List<UserRecommendation>, List<MomentInfo>, SocialFollowInfo>() {
            @Override
            public SocialFollowInfo apply(List<UserRecommendation> recommendations, List<MomentInfo> momentInfos) throws Exception {
                return new SocialFollowInfo(momentInfos, recommendations);
            }
        }), new HttpSubscriber(getContext(), requestType, this));
    }

    public void searchFollow(String keyword) {
        // Search queries the same moments endpoint with the keyword and fetches no
        // recommendations; it is labeled 2.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class).getFollowMoments(20, keyword, "", "0,1,2,3,5,6"),
                new HttpSubscriber(getContext(), TYPE_SEARCH, this));
    }

    public void likeMoment(final String momentId, final int position) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).likeMoment(momentId, ""),
                new HttpCompletableObserver(getContext(), TYPE_LIKE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        // LikeInfo pairs the moment id with the caller's list position.
                        publishMessage(new LessonEvent(TYPE_LIKE, new LikeInfo(momentId, position)));
                    }
                });
    }

    public void unlikeMoment(final String momentId, final int position) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).unlikeMoment(momentId, ""),
                new HttpCompletableObserver(getContext(), TYPE_UNLIKE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_UNLIKE, new LikeInfo(momentId, position)));
                    }
                });
    }

    /**
     * No position is taken here, so the event offers only the id for locating the item.
     */
    public void deleteMoment(final String momentId) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).deleteMoment(momentId),
                new HttpCompletableObserver(getContext(), TYPE_DELETE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        // Unlike the other actions, the delete event carries only the moment id,
                        // with no position.
                        publishMessage(new LessonEvent(TYPE_DELETE, momentId));
                    }
                });
    }

    public void followUser(final String uid, final int position, final int source) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).followUser(uid),
                new HttpCompletableObserver(getContext(), TYPE_FOLLOW, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        // The source value is passed through unchanged in UserFollowInfo,
                        // alongside uid and position.
                        publishMessage(new LessonEvent(TYPE_FOLLOW, new UserFollowInfo(uid, position, source)));
                    }
                });
    }

    public void unfollowUser(final String uid, final int position, final int source) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).unfollowUser(uid),
                new HttpCompletableObserver(getContext(), TYPE_UNFOLLOW, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        // Unfollow mirrors followUser, labeled 7 for both its observer and its
                        // event.
                        publishMessage(new LessonEvent(TYPE_UNFOLLOW, new UserFollowInfo(uid, position, source)));
                    }
                });
    }

    public void loadRecommendations() {
        // Fetches five recommendations on their own; the result arrives under TYPE_MOMENTS, code
        // 8.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class).getUserRecommendations(5), new HttpSubscriber(getContext(), TYPE_MOMENTS, this));
    }
}

/*
 * Fetches getNearbyMoments lists keyed by a reply id, reply type and target user, and runs like,
 * unlike, delete, follow and unfollow actions. Each operation is reported to this view model under
 * its own code from 0 to 8. The actions publish a LessonEvent from the observer's notifyResult,
 * carrying the ids the caller passed.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.data.response.UserFollowInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class UserInteractionViewModel extends BaseViewModel {
    /**
     * Each constant serves as a result code: an operation's subscriber or observer and its event
     * carry the same one, so callbacks can be matched to the calls that caused them.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_UNLIKE = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_FOLLOW = 6;
    public static final int TYPE_UNFOLLOW = 7;
    public static final int TYPE_REFRESH = 8;

    public void sendComment(String replyId, String replyType, String replyToUid) {
        // sendComment and sendReply send the identical request with an empty cursor; only the
        // result code, 0 or 1, tells the listener which one started it.
        requestInteraction(TYPE_COMMENT, replyId, replyType, replyToUid);
    }

    public void sendReply(String replyId, String replyType, String replyToUid) {
        requestInteraction(TYPE_REPLY, replyId, replyType, replyToUid);
    }

    /**
     * Shared by sendComment and sendReply: page size 20, with replyId first and replyType and
     * replyToUid last.
     */
    private void requestInteraction(int requestType, String replyId, String replyType, String replyToUid) {
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class)
                .getNearbyMoments(replyId, 20, "", "", replyType, replyToUid), new HttpSubscriber(getContext(), requestType, this));
    }

    public void loadReplies(String cursor, String replyId, String replyType, String replyToUid) {
        // Paging passes the caller's cursor in the third slot and is labeled 2; the fourth
        // argument is empty in every call.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class).getNearbyMoments(replyId, 20, cursor, "", replyType, replyToUid),
                new HttpSubscriber(getContext(), TYPE_LOAD_MORE, this));
    }

    public void likeItem(final String id, final int position) {
        // Like and unlike both send an empty second argument and report a LikeInfo holding the
        // item id and the caller's position.
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).likeMoment(id, ""),
                new HttpCompletableObserver(getContext(), TYPE_LIKE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_LIKE, new LikeInfo(id, position)));
                    }
                });
    }

    public void unlikeItem(final String id, final int position) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).unlikeMoment(id, ""),
                new HttpCompletableObserver(getContext(), TYPE_UNLIKE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_UNLIKE, new LikeInfo(id, position)));
                    }
                });
    }

    public void deleteItem(final String id) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).deleteMoment(id),
                new HttpCompletableObserver(getContext(), TYPE_DELETE, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        // The delete event carries only the id, so the listener gets no position
                        // for this item.
                        publishMessage(new LessonEvent(TYPE_DELETE, id));
                    }
                });
    }

    public void followUser(final String uid, final int position, final int source) {
        // Follow and unfollow wrap uid, position and source, unchanged, in UserFollowInfo under
        // codes 6 and 7.
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).followUser(uid),
                new HttpCompletableObserver(getContext(), TYPE_FOLLOW, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_FOLLOW, new UserFollowInfo(uid, position, source)));
                    }
                });
    }

    public void unfollowUser(final String uid, final int position, final int source) {
        subscribeCompletable(HttpManager.getInstance().createService(ApiService.class).unfollowUser(uid),
                new HttpCompletableObserver(getContext(), TYPE_UNFOLLOW, this) {
                    @Override
                    protected void notifyResult(Void next) {
                        publishMessage(new LessonEvent(TYPE_UNFOLLOW, new UserFollowInfo(uid, position, source)));
                    }
                });
    }

    public void loadRecommendations() {
        // Fetches five recommendations labeled TYPE_REFRESH, code 8, with no mapping applied here.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class).getUserRecommendations(5),
                new HttpSubscriber(getContext(), TYPE_REFRESH, this));
    }
}

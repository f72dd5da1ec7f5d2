/*
 * Issues comment, reply, like, follow and favorite requests through ApiService, and tags each one
 * with an integer request code so the listener on the BaseViewModel can tell the results apart.
 * Requests that return data go through subscribeRequest with an HttpSubscriber. Actions that
 * return no body go through subscribeCompletable with an HttpCompletableObserver. The moment like
 * and unlike calls, and the comment delete, like and unlike calls, override notifyResult to
 * publish a LessonEvent with what they acted on, so the view can update that row without
 * reloading. The presenter keeps no state between calls.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.CreateCommentModel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 评论或回复的请求类
 */
public class CommentPresenter extends BaseViewModel {

    /**
     * The listener dispatches on these values, so each must stay unique in this class. Go by which
     * method passes a code, not by its name: followUser reports under REQ_COMMENT_REPLY and
     * likeComment under REQ_COMMENT_POST.
     */
    public static final int REQ_COMMENT_LIST = 0;
    public static final int REQ_COMMENT_PAGE = 1;
    public static final int REQ_REPLY_LIST = 2;

    public static final int REQ_COMMENT_HIDE = 3;
    public static final int REQ_COMMENT_LIKE = 4;
    public static final int REQ_COMMENT_UNLIKE = 5;
    public static final int REQ_COMMENT_REPLY = 6;
    public static final int REQ_COMMENT_DELETE = 7;
    public static final int REQ_COMMENT_REPORT = 8;
    public static final int REQ_COMMENT_BLOCK = 9;
    public static final int REQ_COMMENT_POST = 10;

    public static final int REQ_COMMENT_DETAIL = 11;
    public static final int REQ_COMMENT_REPLY_PAGE = 12;
    public static final int REQ_COMMENT_REPLY_PAGE_ALT = 13;

    /**
     * The first call and later pages both report under REQ_COMMENT_LIST. nextPage is the cursor
     * for the page wanted, and null asks for the first page. Type 3 and a page size of 20 are
     * fixed.
     */
    public void loadComments(String targetId, String nextPage) {
        requestComments(targetId, 3, 20, null, nextPage, REQ_COMMENT_LIST);
    }

    public void loadCommentsPaged(String targetId, String nextPage, int pageSize) {
        requestComments(targetId, 3, pageSize, null, nextPage, REQ_COMMENT_LIST);
    }

    /**
     * Always loads the first page, since no cursor is passed. It reports under REQ_COMMENT_PAGE,
     * so its result is routed apart from loadComments.
     */
    public void loadCommentsDefault(String targetId) {
        requestComments(targetId, 3, 20, null, null, REQ_COMMENT_PAGE);
    }

    public void loadCommentsOf(String targetId, int pageSize) {
        requestComments(targetId, 3, pageSize, null, null, REQ_COMMENT_PAGE);
    }

    /**
     * Replies use type 2 and pass parentId to limit the list to one comment. This always loads the
     * first page of 20.
     */
    public void loadRepliesOf(String targetId, String parentId) {
        requestComments(targetId, 2, 20, parentId, null, REQ_REPLY_LIST);
    }

    /**
     * Every list load comes through here. The fifth getMoment argument is always null, because no
     * caller supplies it.
     */
    private void requestComments(String targetId, int type, int pageSize, String parentId, String nextPage, int requestType) {
        subscribeRequest(getService(ApiService.class).getMoment(targetId, type, pageSize, parentId, null, nextPage),
                new HttpSubscriber(getContext(), requestType, this));
    }

    public void deleteMoment(String momentId) {
        subscribeCompletable(getService(ApiService.class).deleteMoment(momentId), new HttpCompletableObserver(getContext(), REQ_COMMENT_HIDE, CommentPresenter.this));
    }

    /**
     * position is not sent to the server. It is kept only so that the LikeInfo published on
     * success points the view at the row the like came from.
     */
    public void likeMoment(final String momentId, final int position) {
        subscribeCompletable(getService(ApiService.class).likeMoment(momentId, (String) null),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_LIKE, CommentPresenter.this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<>(REQ_COMMENT_LIKE, new LikeInfo(momentId, position)));
                    }
                });
    }

    public void unlikeMoment(final String momentId, final int position) {
        subscribeCompletable(getService(ApiService.class).unlikeMoment(momentId, (String) null),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_UNLIKE, CommentPresenter.this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<>(REQ_COMMENT_UNLIKE, new LikeInfo(momentId, position)));
                    }
                });
    }

    public void followUser(String userId) {
        subscribeCompletable(getService(ApiService.class).followUser(userId),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_REPLY, CommentPresenter.this));
    }

    public void unfollowUser(String userId) {
        subscribeCompletable(getService(ApiService.class).unfollowUser(userId),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_DELETE, CommentPresenter.this));
    }

    public void postComment(String targetId, CreateCommentModel request) {
        subscribeRequest(getService(ApiService.class).addMomentComment(targetId, request),
                new HttpSubscriber(getContext(), REQ_COMMENT_REPORT, CommentPresenter.this));
    }

    /**
     * Sends both getId and getCommentId of the CommentInfo. On success it publishes that same
     * CommentInfo object, so the view can find the matching entry.
     */
    public void deleteComment(final CommentInfo commentInfo) {
        subscribeCompletable(getService(ApiService.class).deleteMomentComment(commentInfo.getId(), commentInfo.getCommentId()),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_BLOCK, CommentPresenter.this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<>(REQ_COMMENT_BLOCK, commentInfo));
                    }
                });
    }

    public void likeComment(final CommentInfo commentInfo) {
        subscribeCompletable(getService(ApiService.class).likeMomentComment(commentInfo.getId(), commentInfo.getCommentId()),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_POST, CommentPresenter.this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<>(REQ_COMMENT_POST, commentInfo));
                    }
                });
    }

    public void unlikeComment(final CommentInfo commentInfo) {
        subscribeCompletable(getService(ApiService.class).unlikeMomentComment(commentInfo.getId(), commentInfo.getCommentId()),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_DETAIL, CommentPresenter.this) {
                    @Override
                    protected void notifyResult(Void result) {
                        publishMessage(new LessonEvent<>(REQ_COMMENT_DETAIL, commentInfo));
                    }
                });
    }


    /**
     * type is passed first and the id second, in the order the service method expects.
     */
    public void addFavorite(String docId,int type) {
        subscribeCompletable(getService(ApiService.class).addFavorite(type,docId),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_REPLY_PAGE, CommentPresenter.this));
    }

    /**
     * Passes its arguments in the same order as addFavorite. It reports under
     * REQ_COMMENT_REPLY_PAGE_ALT, so add and remove results stay apart.
     */
    public void removeFavorite(String docId, int type) {
        subscribeCompletable(getService(ApiService.class).removeFavorite(type, docId),
                new HttpCompletableObserver(getContext(), REQ_COMMENT_REPLY_PAGE_ALT, CommentPresenter.this));
    }

}

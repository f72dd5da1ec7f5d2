package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommonResponse;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class CommentViewModel extends BaseViewModel {
    public static final int TYPE_LIKE_SUCCESS = 0;
    public static final int TYPE_LIKE_CANCEL = 1;
    public static final int TYPE_REPLY_SUCCESS = 2;
    public static final int TYPE_REPLY_CANCEL = 3;
    public static final int TYPE_REPORT_SUCCESS = 4;
    public static final int TYPE_REPORT_FAILED = 5;

    /**
     * The result code comes from validationCode, so the subscriber sees 0, 1 or 2 depending on the
     * arguments.
     */
    public void sendComment(boolean isComment, String momentId) {
        subscribeRequest(getService(ApiService.class).getTeamMoments(10, momentId, ""), new HttpSubscriber(getContext(), validationCode(isComment, momentId), this));
    }

    public void reportItem(final int type, final String id) {
        // The same code, TYPE_REPORT_FAILED, labels both the error path and the success event.
        subscribeCompletable(getService(ApiService.class).deleteMoment(id), new HttpCompletableObserver(getContext(), TYPE_REPORT_FAILED, this) {
            @Override
            protected void notifyResult(Void next) {
                // The event carries the caller's type and id back, so the listener can find which
                // item was acted on.
                publishMessage(new LessonEvent(TYPE_REPORT_FAILED, new CommonResponse(type, id)));
            }
        });
    }

    public void updateStatus(final boolean like, final String useId, final int id) {
        ApiService apiService = getService(ApiService.class);
        // When like is true the item is already liked, so this sends an unlike; false sends a
        // like.
        subscribeCompletable(like ? apiService.unlikeMoment(useId, "") : apiService.likeMoment(useId, ""), new HttpCompletableObserver(getContext(), resultCode(like), this) {
            @Override
            protected void notifyResult(Void next) {
                publishMessage(new LessonEvent(resultCode(like), new CommonResponse(id, useId)));
            }
        });
    }

    private int validationCode(boolean isComment, String momentId) {
        // An empty or null momentId gives 0 for a comment and 1 otherwise; any non-empty id gives
        // 2.
        return TextUtils.isEmpty(momentId) ? (isComment ? 0 : 1) : 2;
    }

    private int resultCode(boolean like) {
        // Matches the request chosen in updateStatus: 4 labels an unlike, 3 a like.
        return like ? 4 : 3;
    }
}

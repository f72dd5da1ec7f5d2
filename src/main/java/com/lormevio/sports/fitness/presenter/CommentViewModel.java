package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommonResponse;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class CommentViewModel extends BaseViewModel {
    public static final int TYPE_FIRST_LOAD = 0;
    public static final int TYPE_RELOAD = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_UNLIKE = 4;
    public static final int TYPE_DELETE = 5;

    /**
     * The result code comes from loadRequestCode, so the subscriber sees 0, 1 or 2 depending on the
     * arguments.
     */
    public void loadMoments(boolean firstLoad, String lastId) {
        subscribeRequest(getService(ApiService.class).getTeamMoments(10, lastId, ""), new HttpSubscriber(getContext(), loadRequestCode(firstLoad, lastId), this));
    }

    public void deleteMoment(final int position, final String momentId) {
        // The same code, TYPE_DELETE, labels both the error path and the success event.
        subscribeCompletable(getService(ApiService.class).deleteMoment(momentId), new HttpCompletableObserver(getContext(), TYPE_DELETE, this) {
            @Override
            protected void notifyResult(Void next) {
                // The event carries the caller's position and id back, so the listener can find which
                // item was acted on.
                publishMessage(new LessonEvent(TYPE_DELETE, new CommonResponse(position, momentId)));
            }
        });
    }

    public void toggleLike(final boolean liked, final String momentId, final int position) {
        ApiService apiService = getService(ApiService.class);
        // When liked is true the item is already liked, so this sends an unlike; false sends a
        // like.
        subscribeCompletable(liked ? apiService.unlikeMoment(momentId, "") : apiService.likeMoment(momentId, ""), new HttpCompletableObserver(getContext(), likeResultCode(liked), this) {
            @Override
            protected void notifyResult(Void next) {
                publishMessage(new LessonEvent(likeResultCode(liked), new CommonResponse(position, momentId)));
            }
        });
    }

    private int loadRequestCode(boolean firstLoad, String lastId) {
        // An empty or null lastId gives 0 for a first load and 1 otherwise; any non-empty id gives
        // 2.
        return TextUtils.isEmpty(lastId) ? (firstLoad ? TYPE_FIRST_LOAD : TYPE_RELOAD) : TYPE_LOAD_MORE;
    }

    private int likeResultCode(boolean liked) {
        // Matches the request chosen in toggleLike: 4 labels an unlike, 3 a like.
        return liked ? TYPE_UNLIKE : TYPE_LIKE;
    }
}

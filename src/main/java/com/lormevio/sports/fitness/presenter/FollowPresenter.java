/*
 * Loads paged lists of a user's follows or fans, and follows or unfollows a user. Lists come from
 * getUserFansOrFollows with a type chosen by the boolean flag, 20 items per page and an optional
 * cursor. Follow actions run a Completable whose observer publishes the caller's list position
 * under the follow or unfollow code.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Completable;
import io.reactivex.Flowable;

public class FollowPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_FOLLOW_LIST = 0;

    public static final int REQUEST_CODE_FANS_LIST = 1;

    public static final int REQUEST_CODE_FOLLOW_ACTION = 2;

    public static final int REQUEST_CODE_UNFOLLOW_ACTION = 3;

    public void loadFansOrFollows(String userId, boolean fans) {
        // The first page uses a null cursor and always reports under REQUEST_CODE_FOLLOW_LIST,
        // even when fans is true.
        loadFansOrFollowsPage(userId, fans, null, REQUEST_CODE_FOLLOW_LIST);
    }

    public void loadFansOrFollowsPage(String userId, boolean fans, String cursor, int res) {
        // fans=true sends "fan"; false sends "follow".
        String type = "follow";
        if (fans) {
            type = "fan";
        }
        // Each page asks for 20 entries; cursor is null for the first page and is passed through
        // as given otherwise.
        Flowable<?> fansFlowable = getService(ApiService.class).getUserFansOrFollows(userId, type, 20, cursor, null);
        subscribeRequest(fansFlowable, new HttpSubscriber<Object>(getContext(), res, this));
    }

    public void followOrUnfollowUser(String userId, final boolean follow, final Integer position) {
        Completable followUserFlowable = follow ? getService(ApiService.class).followUser(userId) :
                getService(ApiService.class).unfollowUser(userId);
        subscribeCompletable(followUserFlowable,
                new HttpCompletableObserver(getContext(), follow ? REQUEST_CODE_FOLLOW_ACTION :
                        REQUEST_CODE_UNFOLLOW_ACTION, this) {
                    @Override
                    protected void notifyResult(Void aVoid) {
                        // requestId is the code chosen above, so a follow publishes (2, position)
                        // and an unfollow publishes (3, position); position is a boxed Integer and
                        // may be null.
                        publishMessage(new LessonEvent(requestId, position));
                    }
                });
    }

}

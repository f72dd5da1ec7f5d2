/*
 * Runs chat actions against one user and reports each outcome under one of four codes. Loading
 * chat settings, banning and unbanning go through ApiService and are handed to HttpSubscriber or
 * HttpCompletableObserver with this view model and the matching code. Clearing a conversation
 * works only on the local store through PrivateLetterDbHelper and publishes its own events.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.privateletter.PrivateLetterDbHelper;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import com.pelrorex.tryfits.common.reactive.RxUtils;
public class ActionPresenter extends BaseViewModel {
    /**
     * These request codes tag results so one observer can tell the four actions apart, so their
     * values must stay distinct.
     */
    public static final int ACTION_CHAT_SETTING = 0;
    public static final int ACTION_BAN = 1;
    public static final int ACTION_UNBAN = 2;
    public static final int ACTION_CLEAR = 3;

    public void loadChatSetting(String userId) {
        subscribeRequest(getService(ApiService.class).getChatSetting(userId), new HttpSubscriber(getContext(), ACTION_CHAT_SETTING, this));
    }

    public void banUser(String userId) {
        subscribeCompletable(getService(ApiService.class).banChatUser(userId), new HttpCompletableObserver(getContext(), ACTION_BAN, this));
    }

    public void unbanUser(String userId) {
        subscribeCompletable(getService(ApiService.class).unbanChatUser(userId), new HttpCompletableObserver(getContext(), ACTION_UNBAN, this));
    }

    /**
     * Deletes the local conversation between the two users and reports the outcome under
     * ACTION_CLEAR, with no network call.
     */
    public void removeConversation(String fromUser, String toUser) {
        PrivateLetterDbHelper.removeConversation(getContext(), fromUser, toUser)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    // The emitted value is ignored: each item from the store produces the same
                    // fixed success message under ACTION_CLEAR.
                    public void handleResult(String userId) {
                        publishMessage(new LessonEvent(ACTION_CLEAR, "操作成功"));
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // A StatusEvent with true marks ACTION_CLEAR as in progress. Both onError
                        // and onComplete post false, so the pair closes whichever way the work
                        // ends.
                        postState(new StatusEvent(ACTION_CLEAR, true));
                        // A raw Reactive Streams Subscriber receives nothing until it asks, so
                        // unbounded demand is requested at once. Without this request onNext would
                        // never run.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure publishes a fixed failure message and then ends the
                        // in-progress state itself, because onComplete does not follow an error.
                        publishError(new ApiResult(ACTION_CLEAR, "操作失败"));
                        postState(new StatusEvent(ACTION_CLEAR, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(ACTION_CLEAR, false));

                    }
                });
    }
}

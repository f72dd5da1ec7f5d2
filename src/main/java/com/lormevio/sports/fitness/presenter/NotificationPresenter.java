package com.lormevio.sports.fitness.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommonResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One tab of the message centre (list type 0 interactions, 1 comments, 2 system). New
 * notifications are fetched from the server, stored in the local database, and the list is then
 * read back from the database, 20 rows a page. Team invites are answered here too.
 */
public class NotificationPresenter extends BaseViewModel {
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_MORE = 3;
    /**
     * Accept and reject tag both the success event and the closed-invite error.
     */
    public static final int TYPE_REJECT = 4;
    public static final int TYPE_ACCEPT = 5;

    private static final int PAGE_SIZE = 20;

    /**
     * Server codes of an invite that can no longer be accepted; the error then carries a
     * CommonResponse with the position, the notification id and the server's message.
     */
    private static final int[] INVITE_CLOSED_CODES = {2207, 2208, 2211, 2212};

    /**
     * This must be set before loading; if it is never set, it is 0, the interactions tab.
     */
    private int listType;

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * firstLoad selects TYPE_FIRST (the page has not shown a list yet) or TYPE_REFRESH.
     */
    public void refreshNotifications(boolean firstLoad) {
        // Notifications are saved before the read, so the first page already includes the ones
        // just fetched.
        subscribeRequest(getService(ApiService.class).getNotifications(listType)
                        .map(new Function<List<NotificationAttach>, List<NotificationAttach>>() {
                            @Override
                            public List<NotificationAttach> apply(List<NotificationAttach> notifications) throws Exception {
                                GreenDaoManager manager = GreenDaoManager.getInstance(getContext());
                                manager.saveNotifications(notifications);
                                // The list restarts at offset 0 and comes from the database, so it
                                // also holds earlier stored notifications, not only the new ones.
                                return manager.loadNotifications(listType, 0, PAGE_SIZE);
                            }
                        }),
                new HttpSubscriber(getContext(), firstLoad ? TYPE_FIRST : TYPE_REFRESH, this));
    }

    /**
     * offset is the number of rows already shown: 20 after the first page and 40 after the next.
     * Only the local database is read, never the server.
     */
    public void loadNotificationsFromDb(final int offset) {
        subscribeRequest(Flowable.fromCallable(new Callable<List<NotificationAttach>>() {
            @Override
            public List<NotificationAttach> call() throws Exception {
                return GreenDaoManager.getInstance(getContext()).loadNotifications(listType, offset, PAGE_SIZE);
            }
        }), new HttpSubscriber(getContext(), TYPE_MORE, this));
    }

    /**
     * Accepts the team invite shown at position.
     */
    public void handleRequest(int position, String notificationId) {
        // The position and id travel with the result, so the view updates the right row.
        answerInvite(getService(ApiService.class).markTeamNotificationRead(notificationId), TYPE_ACCEPT, position, notificationId);
    }

    /**
     * Rejects the team invite shown at position.
     */
    public void rejectRequest(int position, String notificationId) {
        answerInvite(getService(ApiService.class).deleteTeamNotification(notificationId), TYPE_REJECT, position, notificationId);
    }

    private void answerInvite(Completable request, final int requestType, final int position, final String notificationId) {
        subscribeCompletable(request, new HttpCompletableObserver(getContext(), requestType, this) {
            @Override
            protected void notifyResult(Void result) {
                // Success comes back as a LessonEvent tagged with accept or reject, carrying the
                // row's position and the notification id.
                publishMessage(new LessonEvent(requestType, new CommonResponse(position, notificationId)));
            }

            @Override
            public void deliverError(@NonNull HttpException exception) {
                // Errors other than a closed invite go the usual way.
                if (!isInviteClosed(exception.getCode())) {
                    super.deliverError(exception);
                    return;
                }
                CommonResponse response = new CommonResponse(position, notificationId);
                String message = exception.getDesc();
                // If the server sends no description, the exception's own message is used.
                response.setResponseStringValue(TextUtils.isEmpty(message) ? exception.getMessage() : message);
                // A closed invite comes back as an error with its code, the row and the text to
                // show.
                publishError(new ApiResult(requestType, exception.getCode(), response));
            }
        });
    }

    private static boolean isInviteClosed(int code) {
        for (int closed : INVITE_CLOSED_CODES) {
            if (closed == code) {
                return true;
            }
        }
        return false;
    }
}

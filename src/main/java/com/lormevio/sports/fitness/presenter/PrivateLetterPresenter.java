/*
 * Loads the chat member list together with new messages from the server, clears chats remotely,
 * and runs local operations through PrivateLetterDbHelper to broadcast, load, delete, save and
 * mark letters read. The local operations share one pattern: compose with
 * RxUtils.ioMainFlowableTransformer, post a loading-started status on subscribe, publish a message
 * for each emitted value, publish an error and a loading-finished status on failure, and post a
 * loading-finished status on completion. Each result is tagged with a CODE_ constant so one
 * listener can tell the operations apart.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.ChatMemItem;
import com.lormevio.sports.fitness.data.response.NewMessage;
import com.lormevio.sports.fitness.data.response.PrivateLetterListResponse;
import com.lormevio.sports.fitness.privateletter.PrivateLetterDbHelper;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AppUtils;

import io.reactivex.Flowable;

import java.util.List;

import com.pelrorex.tryfits.common.reactive.RxUtils;
public class PrivateLetterPresenter extends BaseViewModel {
    /**
     * Seven distinct tags from 0 to 6, one per operation; clearChat reuses CODE_CHAT_LIST.
     */
    public static final int CODE_INIT = 0,
            CODE_CHAT_LIST = 1,
            CODE_BROADCAST = 2,
            CODE_LETTER_LIST = 3,
            CODE_DELETE = 4,
            CODE_SEND = 5,
            CODE_READ = 6;

    public void loadInitialData() {
        subscribeWithRetry(getChatListWithMessages(), new HttpSubscriber(getContext(), CODE_INIT, this));
    }

    /**
     * zip waits for both responses and pairs them into one PrivateLetterListResponse; if either
     * request fails, the combined load fails.
     */
    private Flowable<PrivateLetterListResponse> getChatListWithMessages() {
        return Flowable.zip(getService(ApiService.class).getChatList(),
                getService(ApiService.class).getNewMessages(),
                new io.reactivex.functions.BiFunction<List<ChatMemItem>, List<NewMessage>, PrivateLetterListResponse>() {
                    @Override
                    public PrivateLetterListResponse apply(List<ChatMemItem> chatMemItems, List<NewMessage> newMessages) throws Exception {
                        return new PrivateLetterListResponse(chatMemItems, newMessages);
                    }
                });
    }

    public void clearChat() {
        // Reported under CODE_CHAT_LIST, so the listener receives it with that tag rather than a
        // separate one.
        subscribeRequest(getService(ApiService.class).clearChat(), new HttpCompletableObserver(getContext(), CODE_CHAT_LIST, this));
    }

    public void sendBroadcast(String content, List<ChatMemItem> items) {
        // A null or empty member list publishes the success message at once, without touching the
        // store and without loading statuses.
        if (AppUtils.isListEmpty(items)) {
            publishMessage(new LessonEvent(CODE_BROADCAST, "操作成功"));
            return;
        }

        PrivateLetterDbHelper.saveConversations(getContext(), content, items)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new org.reactivestreams.Subscriber<String>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription d1) {
                        // The loading status is posted before demand is requested, so it comes
                        // ahead of any emitted value.
                        postState(new StatusEvent(CODE_BROADCAST, true));
                        // Requesting Long.MAX_VALUE removes backpressure, so every value is
                        // delivered as soon as it is produced.
                        d1.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        // Published once per emitted string, so a source that emits several values
                        // produces several messages.
                        publishMessage(new LessonEvent(CODE_BROADCAST, "插入数据成功"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the error is published before the finished status;
                        // loadLetters uses the reverse order.
                        publishError(new ApiResult(CODE_BROADCAST, "插入数据失败"));
                        postState(new StatusEvent(CODE_BROADCAST, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(CODE_BROADCAST, false));
                    }
                });
    }


    /**
     * The qr argument is passed to loadConversations unchanged, and each emitted list is published
     * under CODE_LETTER_LIST.
     */
    public void loadLetters(String qr) {
        PrivateLetterDbHelper.loadConversations(getContext(), qr)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new org.reactivestreams.Subscriber<List<PrivateLetterListData>>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription d1) {
                        // Unlike the other subscribers here, this one requests demand before
                        // posting the loading status.
                        d1.request(Long.MAX_VALUE);
                        postState(new StatusEvent(CODE_LETTER_LIST, true));
                    }

                    @Override
                    public void onNext(List<PrivateLetterListData> privateLetterListData) {
                        publishMessage(new LessonEvent(CODE_LETTER_LIST, privateLetterListData));
                    }

                    @Override
                    public void onError(Throwable t) {
                        postState(new StatusEvent(CODE_LETTER_LIST, false));
                        publishError(new ApiResult(CODE_LETTER_LIST, "加载私信数据出错"));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(CODE_LETTER_LIST, false));
                    }
                });
    }

    /**
     * Removes the given conversation from the local store and reports the outcome under
     * CODE_DELETE.
     */
    public void deleteLetter(PrivateLetterListData ld) {
        PrivateLetterDbHelper.clearConversation(getContext(), ld)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new org.reactivestreams.Subscriber<String>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription d1) {
                        d1.request(Long.MAX_VALUE);
                        postState(new StatusEvent(CODE_DELETE, true));
                    }

                    @Override
                    public void onNext(String s) {
                        publishMessage(new LessonEvent(CODE_DELETE, "删除成功"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        publishError(new ApiResult(CODE_DELETE, "删除失败"));
                        postState(new StatusEvent(CODE_DELETE, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(CODE_DELETE, false));
                    }
                });
    }

    public void saveLetter(PrivateLetterListData ld) {
        // A null letter is reported as an error at once, with no loading statuses posted.
        if (ld == null) {
            publishError(new ApiResult(CODE_SEND, "操作失败"));
            return;
        }
        // Runs saveConversation on the local store; success or failure is reported under
        // CODE_SEND.
        PrivateLetterDbHelper.saveConversation(getContext(), ld)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new org.reactivestreams.Subscriber<String>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription d1) {
                        postState(new StatusEvent(CODE_SEND, true));
                        d1.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        publishMessage(new LessonEvent(CODE_SEND, "操作成功"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        publishError(new ApiResult(CODE_SEND, "操作失败"));
                        postState(new StatusEvent(CODE_SEND, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(CODE_SEND, false));
                    }
                });
    }

    /**
     * Marks the sender's conversations as read in the local store, reporting under CODE_READ; the
     * callbacks are declared in a different order, which does not change when they run.
     */
    public void markRead(String senderId) {
        PrivateLetterDbHelper.markConversationsRead(getContext(), senderId)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new org.reactivestreams.Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        publishMessage(new LessonEvent(CODE_READ, "操作成功"));
                    }

                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription d1) {
                        postState(new StatusEvent(CODE_READ, true));
                        d1.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onError(Throwable t) {
                        publishError(new ApiResult(CODE_READ, "操作失败"));
                        postState(new StatusEvent(CODE_READ, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(CODE_READ, false));
                    }
                });
    }
}

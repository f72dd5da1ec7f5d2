/*
 * Serves a private chat from two sources. Chat detail, products, wallet and sending go through
 * ApiService and are reported by HttpSubscriber. Saving messages and reading messages or a chat
 * user go through PrivateLetterDbHelper, each with a hand-written subscriber that follows one
 * pattern: request unbounded demand, post a StatusEvent with true, publish a LessonEvent per item,
 * publish an ApiResult on error, and post a StatusEvent with false on error or completion. The
 * integer passed in both selects the work and tags these events.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.ChatProductWallet;
import com.lormevio.sports.fitness.data.response.MyWallet;
import com.lormevio.sports.fitness.data.response.SendMsgModel;
import com.lormevio.sports.fitness.data.response.TBProductItem;
import com.lormevio.sports.fitness.privateletter.PrivateLetterDbHelper;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterDetailData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterUser;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Function3;

import org.reactivestreams.Subscription;

import java.util.List;

import com.pelrorex.tryfits.common.reactive.RxUtils;
public class PrivateLetterPresenter2 extends BaseViewModel {

    /**
     * The TYPE codes tag network results. The QUERY codes act both as the selector in
     * dispatchLetterQuery and as the code on the events it posts.
     */
    public static final int TYPE_DETAIL = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_WALLET = 2;
    public static final int TYPE_SEND = 3;
    public static final int TYPE_INSERT = 4;
    public static final int CODE_FIRST = 101;
    public static final int CODE_SECOND = 102;
    public static final int CODE_THIRD = 103;
    public static final int QUERY_ALL = 201;
    public static final int QUERY_LIST = 202;
    public static final int QUERY_USER = 203;
    public static final int QUERY_DETAIL = 301;
    public static final int QUERY_EXTRA = 302;

    public void loadChatData(String s) {
        Flowable<ChatDetail> chatObserver = getService(ApiService.class).getChatDetail(s);

        Flowable<List<TBProductItem>> productObserver = getService(ApiService.class).getTbProducts();

        Flowable<MyWallet> walletObserver = getService(ApiService.class).getWallet();

        // zip waits for one item from each of the three requests and combines them into a single
        // ChatProductWallet. An error in any one fails the whole result, so the view gets all
        // three parts or an error under TYPE_DETAIL.
        subscribeRequest(Flowable.zip(chatObserver, productObserver, walletObserver, new Function3<ChatDetail, List<TBProductItem>, MyWallet, ChatProductWallet>() {
            @Override
            public ChatProductWallet apply(ChatDetail chatDetail, List<TBProductItem> products, MyWallet walletModel) throws Exception {
                return new ChatProductWallet(chatDetail, products, walletModel);
            }
        }), new HttpSubscriber<ChatProductWallet>(getContext(), TYPE_DETAIL, this));
    }

    /**
     * Fetches only the chat detail, without products or wallet, and reports it under TYPE_LIST
     * rather than TYPE_DETAIL.
     */
    public void pollMessages(String s) {
        subscribeRequest(getService(ApiService.class).getChatDetail(s), new HttpSubscriber<ChatDetail>(getContext(), TYPE_LIST, this));
    }

    public void loadWallet() {
        subscribeRequest(getService(ApiService.class).getWallet(), new HttpSubscriber<MyWallet>(getContext(), TYPE_WALLET, this));
    }

    public void sendMessage(String roomId, String msg) {
        subscribeRequest(getService(ApiService.class).sendChatMessage(roomId, new SendMsgModel(msg)), new HttpSubscriber(getContext(), TYPE_SEND, this));
    }

    /**
     * Stores a fetched chat detail locally and reports under the caller's code. With a null detail
     * or an empty message list nothing is written, but the same success message is still
     * published, and no StatusEvent is posted in that case.
     */
    public void saveChatDetail(ChatDetail chatDetail, int code) {
        if (chatDetail == null) {
            publishMessage(new LessonEvent(code, "操作成功"));
            return;
        }

        if (AppUtils.isListEmpty(chatDetail.getChatMsgList())) {
            publishMessage(new LessonEvent(code, "操作成功"));
            return;
        }

        PrivateLetterDbHelper.saveChatDetail(getContext(), chatDetail)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new FlowableSubscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        DebugLog.logDebug("---onSubscribe---");
                        // Here demand is requested before the in-progress state is posted, the
                        // reverse of the order in ActionPresenter.removeConversation.
                        subscription.request(Long.MAX_VALUE);
                        postState(new StatusEvent(code, true));
                    }

                    @Override
                    public void onNext(String s) {
                        DebugLog.logDebug("---onNext---");
                        handleResult(s);
                    }

                    // The emitted user id is ignored: each item publishes the same fixed
                    // insert-success message under code.
                    public void handleResult(String userId) {
                        publishMessage(new LessonEvent(code, "插入成功"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logDebug("---onError---");
                        publishError(new ApiResult(code, "插入失败"));
                        postState(new StatusEvent(code, false));
                        // The stack trace is printed in addition to the failure event, because
                        // that event carries only a fixed message and not the cause.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        DebugLog.logDebug("---onComplete---");
                        postState(new StatusEvent(code, false));
                    }
                });
    }

    /**
     * Loads the whole stored conversation for the two users, and the results arrive under
     * QUERY_ALL (201).
     */
    public void loadMessages(String privateUserId, String currentUserId) {
        dispatchLetterQuery(QUERY_ALL, null, privateUserId, currentUserId);
    }

    /**
     * Hands messageId, currentUserId and messageType unchanged to
     * PrivateLetterDbHelper.refreshDetails. The results arrive under QUERY_USER (203).
     */
    public void loadNewerMessages(String messageId, String currentUserId, String messageType) {
        dispatchLetterQuery(QUERY_USER, messageId, currentUserId, messageType);
    }

    /**
     * Takes the same arguments as loadNewerMessages but reads through loadMoreDetails, and the
     * results arrive under QUERY_LIST (202).
     */
    public void loadHistoryMessages(String messageId, String currentUserId, String messageType) {
        dispatchLetterQuery(QUERY_LIST, messageId, currentUserId, messageType);
    }

    /**
     * Picks one of three PrivateLetterDbHelper reads by type and uses type again as the code on
     * every event. Any other type leaves privateLetter null, so nothing is subscribed or posted.
     */
    private void dispatchLetterQuery(int type, String messageId, String currentUserId, String messageType) {
        Flowable<List<PrivateLetterDetailData>> privateLetter = null;

        // In QUERY_ALL messageId is unused; loadMessages passes privateUserId in the currentUserId
        // slot and currentUserId in the messageType slot.
        if (type == QUERY_ALL) {
            privateLetter = PrivateLetterDbHelper.loadDetails(getContext(), currentUserId, messageType);
        } else if (type == QUERY_USER) {
            privateLetter = PrivateLetterDbHelper.refreshDetails(getContext(), messageId, currentUserId, messageType);
        } else if (type == QUERY_LIST) {
            privateLetter = PrivateLetterDbHelper.loadMoreDetails(getContext(), messageId, currentUserId, messageType);
        }

        if (privateLetter != null) {
            privateLetter
                    .compose(RxUtils.ioMainFlowableTransformer())
                    .subscribe(new FlowableSubscriber<List<PrivateLetterDetailData>>() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            subscription.request(Long.MAX_VALUE);
                            postState(new StatusEvent(type, true));
                        }

                        @Override
                        public void onNext(List<PrivateLetterDetailData> detailDatas) {
                            handleResult(detailDatas);
                        }

                        public void handleResult(List<PrivateLetterDetailData> data) {
                            // The list is published as it is, so an empty list from the store
                            // still reaches the view as an event.
                            publishMessage(new LessonEvent(type, data));
                        }

                        @Override
                        public void onError(Throwable e) {
                            publishError(new ApiResult(type, "数据加载失败!"));
                            postState(new StatusEvent(type, false));
                        }

                        @Override
                        public void onComplete() {
                            postState(new StatusEvent(type, false));
                        }
                    });
        }
    }

    /**
     * Reads one stored chat user by id and publishes it under the caller's code, using the same
     * StatusEvent bracket as the other local reads.
     */
    public void loadUser(int code, String userId) {
        PrivateLetterDbHelper.loadPrivateLetterUser(getContext(), userId)
                .compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new FlowableSubscriber<PrivateLetterUser>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                        postState(new StatusEvent(code, true));
                    }

                    @Override
                    public void onNext(PrivateLetterUser privateLetterUser) {
                        handleResult(privateLetterUser);
                    }

                    public void handleResult(PrivateLetterUser user) {
                        publishMessage(new LessonEvent(code, user));
                    }

                    @Override
                    public void onError(Throwable e) {
                        publishError(new ApiResult(code, "数据加载失败"));
                        postState(new StatusEvent(code, false));
                    }

                    @Override
                    public void onComplete() {
                        postState(new StatusEvent(code, false));
                    }
                });
    }
}

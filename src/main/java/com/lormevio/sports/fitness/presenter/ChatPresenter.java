/*
 * Loads the wallet used for the gift list, sends a gift to a user, and stores received chat
 * messages locally. The two network calls go through subscribeRequest with request codes 1 and 2.
 * The message insert takes the Flowable from PrivateLetterDbHelper and applies RxUtils' io-to-main
 * transformer. A private subscriber then posts a busy status on subscribe, publishes a LessonEvent
 * for each item, and clears the status on error or completion.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.ChatDetail;
import com.lormevio.sports.fitness.data.response.SendTBGiftModel;
import com.lormevio.sports.fitness.privateletter.PrivateLetterDbHelper;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

import com.pelrorex.tryfits.common.reactive.RxUtils;
public class ChatPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_GIFT_LIST = 1;

    public static final int REQUEST_CODE_SEND_GIFT = 2;

    public static final int REQUEST_CODE_CHAT_SAVE = 3;

    /**
     * The gift list comes from the getWallet call and is reported under REQUEST_CODE_GIFT_LIST.
     */
    public void loadGifts() {
        Flowable<?> walletFlowable = getService(ApiService.class).getWallet();
        subscribeRequest(walletFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_GIFT_LIST, this));
    }

    public void sendTbGift(String userId, SendTBGiftModel model) {
        Flowable<?> sendGiftFlowable = getService(ApiService.class).sendTbGift(userId, model);
        subscribeRequest(sendGiftFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_SEND_GIFT, this));
    }

    public void insertChatMessages(ChatDetail detail, int reqCode) {
        // A null detail or an empty message list returns before anything is subscribed, so no
        // status or event is posted.
        if (detail == null) {
            return;
        }
        if (AppUtils.isListEmpty(detail.getChatMsgList())) {
            return;
        }
        Flowable<String> flowable = PrivateLetterDbHelper
                .saveChatDetail(getContext(), detail);

        flowable.compose(RxUtils.ioMainFlowableTransformer())
                .subscribe(new ChatInsertSubscriber(reqCode));

    }

    /**
     * Reports every stage of the insert under the request code passed by the caller, which need
     * not be REQUEST_CODE_CHAT_SAVE.
     */
    private class ChatInsertSubscriber implements FlowableSubscriber<Object> {

        private int requestCode;

        public ChatInsertSubscriber(int code) {
            this.requestCode = code;
        }

        @Override
        public void onNext(Object o) {
            // The cast holds because saveChatDetail returns a Flowable of String.
            onInsertSuccess((String) o);
        }

        @Override
        public void onSubscribe(Subscription s) {
            DebugLog.logDebug("---onSubscribe---");
            postState(new StatusEvent(requestCode, true));
            // Requests an unbounded number of items; without a request call the Flowable would
            // deliver nothing.
            s.request(Long.MAX_VALUE);
        }

        private void onInsertSuccess(String s) {
            DebugLog.logDebug("---onNext---");
            // The emitted string is ignored, and each item publishes the same fixed message.
            publishMessage(new LessonEvent(requestCode, "插入成功"));
        }

        @Override
        public void onError(Throwable e) {
            DebugLog.logDebug("---onError---");
            publishError(new ApiResult(requestCode, "插入失败"));
            // An error ends the stream without onComplete, so the busy status has to be cleared
            // here as well.
            postState(new StatusEvent(requestCode, false));
        }

        @Override
        public void onComplete() {
            DebugLog.logDebug("---onComplete---");
            postState(new StatusEvent(requestCode, false));
        }
    }
}

/*
 * Sends a repost of a moment with optional text through repostMoment and reports completion under
 * REQ_REPLY_POST.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;

import java.util.HashMap;

/**
 * 动态回复的请求类
 */
public class MomentReplyPresenter extends BaseViewModel {

    public static final int REQ_REPLY_POST = 0;

    public void replyToMoment(String momentId, String content) {
        HashMap<String, String> params = new HashMap<>();
        // Null content is sent as an empty string, so the content key is always present. momentId
        // is added only when it is non-empty.
        params.put("content", content == null ? "" : content);
        if (!TextUtils.isEmpty(momentId)) {
            params.put("momentId", momentId);
        }
        subscribeCompletable(getService(ApiService.class).repostMoment(params),
                new HttpCompletableObserver(getContext(), REQ_REPLY_POST, MomentReplyPresenter.this));


    }

}

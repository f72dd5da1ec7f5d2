/*
 * Loads the discussion page by zipping three requests (hot questions, hot answers and an article
 * list) into one SocialDiscussResponse, and runs article searches separately. Init and refresh run
 * the same combined load and differ only in result code, 0 or 1. A search is labeled 2 and returns
 * the article response alone.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.lormevio.sports.fitness.data.response.SocialDiscussResponse;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function3;

import java.util.List;

public class SocialDiscussViewModel extends BaseViewModel {
    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_LATEST = 1;
    public static final int TYPE_HOT = 2;

    public void initDiscuss() {
        loadDiscuss(TYPE_SEARCH);
    }

    public void refreshDiscuss() {
        loadDiscuss(TYPE_LATEST);
    }

    public void searchDiscuss(String keyword) {
        // Searches use page size 20 with 2 as the second argument, where the combined load passes
        // 3.
        subscribeRequest(HttpManager.getInstance().createService(ApiService.class)
                .getArticles(20, 2, keyword, "", ""), new HttpSubscriber(getContext(), TYPE_HOT, this));
    }

    private void loadDiscuss(final int type) {
        ApiService apiService = HttpManager.getInstance().createService(ApiService.class);
        // zip emits only once all three sources have produced an item, and an error from any one
        // of them fails the whole load.
        subscribeRequest(Flowable.zip(apiService.getHotQuestions(5), apiService.getHotAnswers(5), apiService.getArticles(20, 3, "", "", ""),
                new Function3<List<QuestionInfo>, List<AnswerInfo>, ArticlesInfoResponse, SocialDiscussResponse>() {
                    @Override
                    public SocialDiscussResponse apply(List<QuestionInfo> questionInfos, List<AnswerInfo> answerInfos, ArticlesInfoResponse articlesInfoResponse) throws Exception {
                        return new SocialDiscussResponse(questionInfos, answerInfos, articlesInfoResponse);
                    }
                }), new HttpSubscriber(getContext(), type, this));
    }
}

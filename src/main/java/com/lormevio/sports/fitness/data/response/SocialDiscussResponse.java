/*
 * Plain holder for a discussion page: a list of QuestionInfo, a list of AnswerInfo and one
 * ArticlesInfoResponse. None of the fields has @Expose or a setter. The three-argument constructor
 * sets all of them, and the empty constructor leaves them null.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SocialDiscussResponse {

    private List<QuestionInfo> questionInfos;

    private List<AnswerInfo> answerInfos;

    private ArticlesInfoResponse articlesInfoResponse;

    public SocialDiscussResponse() {
    }

    public SocialDiscussResponse(List<QuestionInfo> questionInfos, List<AnswerInfo> answerInfos, ArticlesInfoResponse articlesInfoResponse) {
        this.questionInfos = questionInfos;
        this.answerInfos = answerInfos;
        this.articlesInfoResponse = articlesInfoResponse;
    }

    public List<QuestionInfo> getQuestionInfos() {
        return questionInfos;
    }

    public List<AnswerInfo> getAnswerInfos() {
        return answerInfos;
    }

    public ArticlesInfoResponse getArticlesInfoResponse() {
        return articlesInfoResponse;
    }
}

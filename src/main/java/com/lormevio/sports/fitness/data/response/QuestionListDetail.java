/*
 * Pairs one QuestionDetail with its list of AnswerInfo, set through the two-argument constructor.
 * There are no setters, and the no-argument constructor leaves both fields null.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class QuestionListDetail {

    private List<AnswerInfo> answerInfos;

    private QuestionDetail questionDetail;

    public QuestionListDetail() {
    }

    public QuestionListDetail(List<AnswerInfo> answerInfos, QuestionDetail questionDetail) {
        this.answerInfos = answerInfos;
        this.questionDetail = questionDetail;
    }

    public List<AnswerInfo> getAnswerInfos() {
        return answerInfos;
    }

    public QuestionDetail getQuestionDetail() {
        return questionDetail;
    }
}

/*
 * Handles a question page: loading the question with its first answers, searching answers,
 * favoriting the question, and liking or unliking an answer. Loads and searches go through
 * subscribeWithRetry with an HttpSubscriber. The four toggles use subscribeCompletable with an
 * HttpCompletableObserver, and the two answer toggles override it to publish the answer itself on
 * success and on one server error code each.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.AnswerInfo;
import com.lormevio.sports.fitness.data.response.QuestionDetail;
import com.lormevio.sports.fitness.data.response.QuestionListDetail;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class QuestionPresenter extends BaseViewModel {

    /**
     * The codes run from 0 to 6 counting up from CODE_LIST, so inserting a new one in the middle
     * would shift every later value.
     */
    public static final int CODE_LIST = 0;
    public static final int CODE_DETAIL = CODE_LIST + 1;
    public static final int CODE_SEARCH = CODE_LIST + 2;
    public static final int CODE_LIKE = CODE_LIST + 3;
    public static final int CODE_UNLIKE = CODE_LIST + 4;
    public static final int CODE_ACCEPT = CODE_LIST + 5;
    public static final int CODE_REJECT = CODE_LIST + 6;

    /**
     * A first load and a refresh issue the same two requests. Only the code, CODE_LIST (0) or
     * CODE_DETAIL (1), tells their results apart.
     */
    public void loadFirstQuestions(String questionId) {
        loadQuestions(CODE_LIST, questionId);
    }

    public void refreshQuestions(String questionId) {
        loadQuestions(CODE_DETAIL, questionId);
    }

    public void searchAnswers(String questionId, String query) {
        ApiService service = getService(ApiService.class);
        // Asks for up to 20 answers matching query, with the last argument left null as in
        // loadQuestions.
        subscribeWithRetry(service.getQuestionAnswers(questionId, 20, query, null), new HttpSubscriber<List<AnswerInfo>>(getContext(), CODE_SEARCH, this));
    }

    public void favoriteQuestion(String questionId) {
        ApiService service = getService(ApiService.class);
        // The same fixed first argument, 2, goes to both addFavorite and removeFavorite.
        subscribeCompletable(service.addFavorite(2, questionId), new HttpCompletableObserver(getContext(), CODE_LIKE, this));
    }

    public void unfavoriteQuestion(String questionId) {
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.removeFavorite(2, questionId), new HttpCompletableObserver(getContext(), CODE_UNLIKE, this));
    }

    public void likeAnswer(final AnswerInfo answerInfo) {
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.likeMoment(answerInfo.getId(), (String) null), new HttpCompletableObserver(getContext(), CODE_ACCEPT, this) {
            @Override
            protected void notifyResult(Void data) {
                // On success the view gets back, under CODE_ACCEPT, the same AnswerInfo that was
                // liked.
                publishMessage(new LessonEvent(CODE_ACCEPT, answerInfo));
            }

            @Override
            public void deliverError(HttpException exception) {
                // Already liked (2036): the view syncs the row from the answer, so it travels as the data.
                if (exception.getCode() == 2036) {
                    publishError(new ApiResult(CODE_ACCEPT, exception.getCode(), answerInfo));
                } else {
                    super.deliverError(exception);
                }
            }
        });
    }

    public void unlikeAnswer(final AnswerInfo info) {
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.unlikeMoment(info.getId(), (String) null), new HttpCompletableObserver(getContext(), CODE_REJECT, this) {
            @Override
            protected void notifyResult(Void data) {
                publishMessage(new LessonEvent(CODE_REJECT, info));
            }

            @Override
            public void deliverError(HttpException exception) {
                // Code 2037 is handled the way likeAnswer handles 2036: the answer goes out as the
                // error's data under CODE_REJECT. Every other error takes the default path.
                if (exception.getCode() == 2037) {
                    publishError(new ApiResult(CODE_REJECT, exception.getCode(), info));
                } else {
                    super.deliverError(exception);
                }
            }
        });
    }

    private void loadQuestions(int questionState, String questionId) {
        ApiService service = getService(ApiService.class);
        // Both requests use the same questionId, and the answer query asks for 20 items with no
        // search text.
        Flowable<List<AnswerInfo>> queryAnswers = service.getQuestionAnswers(questionId, 20, null, null);
        Flowable<QuestionDetail> queryDetail = service.getQuestionDetail(questionId);
        // zip pairs the answer list with the question detail into one QuestionListDetail, so the
        // view never gets one without the other. A failure in either request fails the whole load.
        subscribeWithRetry(Flowable.zip(queryAnswers, queryDetail, new BiFunction<List<AnswerInfo>, QuestionDetail, QuestionListDetail>() {
            @Override
            public QuestionListDetail apply(List<AnswerInfo> answerInfos, QuestionDetail questionDetail) throws Exception {
                return new QuestionListDetail(answerInfos, questionDetail);
            }
        }), new HttpSubscriber<QuestionListDetail>(getContext(), questionState, this));
    }
}

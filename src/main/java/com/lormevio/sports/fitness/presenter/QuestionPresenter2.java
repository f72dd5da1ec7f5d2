/*
 * Loads question lists and reports a refresh, a further load or a keyword search under its own
 * TYPE_ constant. All three go through loadQuestions and differ only in keyword and type. The
 * class also has a builder of sample QuestionInfo data.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.QuestionInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

public class QuestionPresenter2 extends BaseViewModel {

    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_SEARCH = 2;

    public void refresh() {
        loadQuestions(null, TYPE_REFRESH);
    }

    public void reload() {
        // Sends the same request as refresh, with no keyword, but tags it TYPE_LOAD_MORE.
        loadQuestions(null, TYPE_LOAD_MORE);
    }

    public void search(String keyword) {
        loadQuestions(keyword, TYPE_SEARCH);
    }

    private void loadQuestions(String keyword, int what) {
        this.subscribeRequest(getService(ApiService.class).getQuestions(20, keyword, null), new HttpSubscriber(getContext(), what, this));
    }

    // Sample question list; may stop early at random.
    private List<QuestionInfo> createMockQuestions() {
        List<QuestionInfo> questionInfos = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            QuestionInfo questionInfo = new QuestionInfo();
            // Counts grow with the index; for example, item 3 gets 24 reads and 27 answers.
            questionInfo.setReadCount(8 * i);
            questionInfo.setAnswersCount(9 * i);
            questionInfo.setId(i + "id");
            questionInfo.setTitle(i + "你是不是恰巧想通过跑步来锻炼身体?");
            questionInfo.setDescription("你是不是恰巧想通过跑步来锻炼身体，或者跑步是你是不是恰巧想通过跑步来跑步是你是不是你是不是恰巧想通过跑步来锻炼身体");
            questionInfos.add(questionInfo);
            // The check runs after adding, so the list holds at least one and at most 20 items.
            if (Math.random() < 0.05d)
                break;
        }
        return questionInfos;
    }
}

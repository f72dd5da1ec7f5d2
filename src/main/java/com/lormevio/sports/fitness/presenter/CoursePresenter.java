/*
 * Loads course labels and course introductions and tags each result with a TYPE_ constant.
 * loadLabelsAndIntro fetches the label list and wraps it in a CourseLabelAndIntro. When the first
 * label has a tag, it also starts a separate request whose introductions are written into that
 * same object later. The other load methods all go through loadCourse and requestIntroductions,
 * with different types and keywords.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.data.response.CourseLabelAndIntro;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLable;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

import java.util.List;

public class CoursePresenter extends BaseViewModel {
    public static final int TYPE_LABELS_AND_INTRO = 0;
    public static final int TYPE_INTRO_1 = 1;
    public static final int TYPE_INTRO_2 = 2;
    public static final int TYPE_INTRO_3 = 3;
    public static final int TYPE_INTRO_4 = 4;


    public void loadLabelsAndIntro() {
        Flowable<CourseLabelAndIntro> flowable = getService(ApiService.class).getLessonLabels(true, false).concatMap(
                new Function<List<CourseLable>, Publisher<CourseLabelAndIntro>>() {

                    @Override
                    public Publisher<CourseLabelAndIntro> apply(List<CourseLable> t) throws Exception {
                        final CourseLabelAndIntro label = new CourseLabelAndIntro();
                        label.setLableList(t);
                        // An empty list, a null first label or a first label with an empty tag
                        // skips the introduction request, and the result then carries labels only.
                        if (!t.isEmpty()) {
                            CourseLable lable = t.get(0);
                            if (lable != null && !TextUtils.isEmpty(lable.getTag())) {
                                // Fill the introductions of the first label in the background
                                addDisposable(requestIntroductions(lable.getTag(), "")
                                        .subscribe(new Consumer<List<CourseIntroduction>>() {
                                            @Override
                                            public void accept(List<CourseIntroduction> courseIntroductions) throws Exception {
                                                label.setIntroList(courseIntroductions);

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // Failures of the inner request are published as
                                                // errors with type 0, the value of
                                                // TYPE_LABELS_AND_INTRO, instead of going through
                                                // the HttpSubscriber. They do not stop the label
                                                // result.
                                                publishError(ApiResult.fromException(0, (ErrorHandler.toHttpException(throwable))));

                                            }
                                        }));
                            }
                        }
                        // Emits the label object at once, without waiting for the introductions.
                        return Flowable.just(label);
                    }
                });

        subscribeWithRetry(flowable, new HttpSubscriber(getContext(), TYPE_LABELS_AND_INTRO, this));
    }

    /**
     * Builds the service through HttpManager directly rather than getService. Apart from label and
     * keyword, every argument is constant, including 50.
     */
    private Flowable<List<CourseIntroduction>> requestIntroductions(String label, String keyWord) {
        return HttpManager.getInstance().createService(ApiService.class)
                .getLessonTags(label, 50, keyWord, "", true, false);
    }

    public void loadIntroType1(String lableId) {
        loadCourse(lableId, "", TYPE_INTRO_1);
    }

    public void loadIntroType3(String lableId) {
        loadCourse(lableId, "", TYPE_INTRO_3);
    }

    public void loadIntroType4(String lableId) {
        loadCourse(lableId, "", TYPE_INTRO_4);
    }

    /**
     * Only this variant passes a keyword; types 1, 3 and 4 send an empty string.
     */
    public void loadIntroType2(String lableId, String keyword) {
        loadCourse(lableId, keyword, TYPE_INTRO_2);
    }

    private void loadCourse(String lableId, String keyword, int what) {
        // Uses subscribeRequest, while loadLabelsAndIntro uses subscribeWithRetry.
        subscribeRequest(requestIntroductions(lableId, keyword), new HttpSubscriber(getContext(), what, this));
    }
}

/*
 * Loads course labels and course introductions for a course list. loadCourseLabelsAndIntro fetches
 * the labels and wraps them in a CourseLabelAndIntro. When the first label has a tag, it starts a
 * separate request for that tag's introductions, which fills the same object. The public loaders
 * all go through requestCourses and differ only in the keyword and the request code their result
 * carries.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.List;

public class CourseListPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_COURSE_LABELS = 0;

    public static final int REQUEST_CODE_COURSE_SEARCH = 1;

    public static final int REQUEST_CODE_COURSE_FILTER = 2;

    public static final int REQUEST_CODE_COURSE_SORT = 3;

    public static final int REQUEST_CODE_COURSE_PAGE = 4;

    public void loadCourseLabelsAndIntro() {
        final Flowable<List<CourseLable>> flowable = getService(ApiService.class).getLessonLabels(false, true);

        final Flowable<CourseLabelAndIntro> labelIntroFlowable = flowable.concatMap(new Function<List<CourseLable>, Publisher<CourseLabelAndIntro>>() {
            @Override
            public Publisher<CourseLabelAndIntro> apply(final List<CourseLable> lessonLables) throws Exception {
                final CourseLabelAndIntro labelAndIntro = new CourseLabelAndIntro();
                labelAndIntro.setLableList(lessonLables);
                // With an empty label list, the object is emitted with labels only and no
                // introduction request is made.
                if (!lessonLables.isEmpty()) {
                    final CourseLable lable = lessonLables.get(0);
                    // A null first label or an empty tag also skips the introduction request.
                    if (lable != null && !TextUtils.isEmpty(lable.getTag())) {
                        // This inner subscription is not part of the outer chain. Its result is
                        // stored through setIntroList, and Flowable.just below does not wait for
                        // it.
                        Disposable disposable = fetchCourseIntroductions(lable.getTag(), "")
                                .subscribe(new Consumer<List<CourseIntroduction>>() {
                                    @Override
                                    public void accept(List<CourseIntroduction> datas) throws Exception {
                                        labelAndIntro.setIntroList(datas);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Inner failures are published directly under
                                        // REQUEST_CODE_COURSE_LABELS, separately from the outer
                                        // subscriber's handling.
                                        publishError(ApiResult.fromException(REQUEST_CODE_COURSE_LABELS, ErrorHandler.toHttpException(throwable)));
                                    }
                                });
                        // The inner Disposable is registered through addDisposable because the
                        // outer subscription does not own it.
                        addDisposable(disposable);
                    }
                }
                return Flowable.just(labelAndIntro);
            }
        });
        subscribeWithRetry(labelIntroFlowable, new HttpSubscriber<CourseLabelAndIntro>(getContext(), REQUEST_CODE_COURSE_LABELS, this));
    }

    /**
     * Builds the service through HttpManager instead of getService; name is passed as the tag
     * argument, with 50, the keyword, an empty string and two flags as the remaining arguments.
     */
    private Flowable<List<CourseIntroduction>> fetchCourseIntroductions(String name, String keyword) {
        return HttpManager.getInstance().createService(ApiService.class).getLessonTags(name, 50, keyword, "", false, true);
    }

    /**
     * The three tag-only loaders send identical requests with an empty keyword and differ only in
     * request code (SEARCH 1, SORT 3, PAGE 4), so listeners separate them by code alone.
     */
    public void loadCoursesByTag(String tag) {
        requestCourses(tag, "", REQUEST_CODE_COURSE_SEARCH);
    }

    public void loadCoursesByTagOrdered(String tag) {
        requestCourses(tag, "", REQUEST_CODE_COURSE_SORT);
    }

    public void loadCoursesByTagFeatured(String tag) {
        requestCourses(tag, "", REQUEST_CODE_COURSE_PAGE);
    }

    /**
     * The only loader that passes a keyword; its result is reported under
     * REQUEST_CODE_COURSE_FILTER (2).
     */
    public void loadCoursesByTagAndKeyword(String tag, String keyword) {
        requestCourses(tag, keyword, REQUEST_CODE_COURSE_FILTER);
    }

    private void requestCourses(String tag, String keyword, int reqCode) {
        Flowable<List<CourseIntroduction>> flowable = fetchCourseIntroductions(tag, keyword);
        subscribeRequest(flowable, new HttpSubscriber<List<CourseIntroduction>>(getContext(), reqCode, this));
    }

}

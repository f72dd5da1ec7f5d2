/*
 * Issues the play-center requests for one plan, each reported under its own type code. The segment
 * upload posts the finished TimerSegment list for a lesson key and maps the answer through
 * SegmentListFilter before it is delivered. The like and unlike requests are chosen by a single
 * flag and answer with completion only.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.List;

/**
 * Play-center requests: uploading the finished segments (the answer is the next type 5 segments,
 * TYPE_SEGMENTS), a shuffled moment for the plan (TYPE_SHUFFLE_MOMENT), and liking or unliking
 * that moment (TYPE_LIKE / TYPE_UNLIKE).
 */
public class TimerSegmentPresenter extends BaseViewModel {
    public static final int TYPE_SEGMENTS = 0;
    public static final int TYPE_SHUFFLE_MOMENT = 1;
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_UNLIKE = 3;

    public void uploadTimerSegments(String lessonKey, List<TimerSegment> segments) {
        // The server answer is mapped by SegmentListFilter.INSTANCE before the subscriber sees it,
        // so the TYPE_SEGMENTS payload is the mapped value and not the raw response.
        subscribeWithRetry(getService(ApiService.class).submitLessonExam(lessonKey, segments)
                        .map(SegmentListFilter.INSTANCE),
                new HttpSubscriber(getContext(), TYPE_SEGMENTS, this));
    }

    public void loadShuffleMoment(String planId) {
        // Uses subscribeRequest rather than subscribeWithRetry, unlike the segment upload above.
        subscribeRequest(getService(ApiService.class).getShuffleMoments(planId),
                new HttpSubscriber(getContext(), TYPE_SHUFFLE_MOMENT, this));
    }

    /**
     * Both endpoints take the same momentId and planId. like picks the endpoint, and the reported
     * code (TYPE_LIKE or TYPE_UNLIKE) tells the caller which one ran.
     */
    public void toggleFollow(String momentId, String planId, boolean like) {
        if (like) {
            subscribeCompletable(getService(ApiService.class).likeMomentInPlan(momentId, planId),
                    new HttpCompletableObserver(getContext(), TYPE_LIKE, this));
        } else {
            subscribeCompletable(getService(ApiService.class).unlikeMoment(momentId, planId),
                    new HttpCompletableObserver(getContext(), TYPE_UNLIKE, this));
        }
    }
}

/*
 * Runs the two network flows of the pass-train page through subscribeWithRetry and reports their
 * results as events. loadLesson fetches the user lesson and turns it into its custom lesson id. It
 * then drops empty ids, publishes the id, fetches that lesson's detail and keeps the first plan's
 * type 5 segments. fetchSegments submits segments for a lesson and filters the reply the same way.
 * Both deliver the resulting list through HttpSubscriber under EVENT_SEGMENTS_LOADED.
 */
package com.lormevio.sports.fitness.presenter

import com.lormevio.sports.fitness.api.ApiService
import com.pelrorex.tryfits.common.base.BaseViewModel
import com.pelrorex.tryfits.common.base.LessonEvent
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment
import com.pelrorex.tryfits.common.reactive.HttpSubscriber
import io.reactivex.functions.Function
import io.reactivex.Flowable

class LessonPresenter : BaseViewModel() {

    /**
     * The reply passes through SegmentListFilter, so only type 5 segments come back, each with
     * feedback reset to 0.
     */
    fun fetchSegments(lessonId: String, segments: List<TimerSegment>) {
        subscribeWithRetry(getService(ApiService::class.java)
                .submitLessonExam(lessonId, segments)
                .map(SegmentListFilter), HttpSubscriber<ArrayList<TimerSegment>>(context, EVENT_SEGMENTS_LOADED, this))
    }

    fun loadLesson() {
        subscribeWithRetry(
                getService(com.pelrorex.tryfits.common.http.ApiService::class.java).getUserLesson(true,
                        true)
                        .map(LessonIdExtractor)
                        .filter(NonEmptyLessonIdFilter)
                        .flatMap(object : Function<String?, Flowable<Lesson>> {
                            // Runs for each id that passed the filter; the id event goes out
                            // before the detail request, so the view already holds the id when the
                            // segments arrive.
                            override fun apply(lessonId: String?): Flowable<Lesson> {
                                // Let the view know the lesson id before its details are loaded
                                publishMessage(LessonEvent(EVENT_LESSON_ID, lessonId))
                                return getService(com.pelrorex.tryfits.common.http.ApiService::class.java)
                                        .getLessonDetail(lessonId, false)
                            }
                        })
                        .map(PlanSegmentExtractor),
                HttpSubscriber<ArrayList<TimerSegment>>(context, LessonPresenter.Companion.EVENT_SEGMENTS_LOADED, this))
    }

    /**
     * Codes the view compares against LessonEvent.code.
     */
    companion object {
        val EVENT_SEGMENTS = 0
        val EVENT_LESSON_ID = 1
        val EVENT_SEGMENTS_LOADED = 2
    }
}

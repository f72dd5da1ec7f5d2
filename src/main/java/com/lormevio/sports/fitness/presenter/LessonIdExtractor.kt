package com.lormevio.sports.fitness.presenter

import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson
import io.reactivex.functions.Function

internal object LessonIdExtractor : Function<UserLesson, String?> {
    override fun apply(response: UserLesson): String? {
        return extractLessonId(response);
    }

    fun extractLessonId(response: UserLesson): String? {
        val customLesson = response.custom;
        // Empty when the user lesson has no custom part (the stream takes no null); the filter
        // downstream drops it.
        return customLesson?.lessonId ?: "";
    }
}

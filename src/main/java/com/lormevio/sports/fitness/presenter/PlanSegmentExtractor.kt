package com.lormevio.sports.fitness.presenter

import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment
import io.reactivex.functions.Function

internal object PlanSegmentExtractor : Function<Lesson, ArrayList<TimerSegment>> {
    override fun apply(lesson: Lesson): ArrayList<TimerSegment> {
        return extractType5Segments(lesson);
    }

    // Keeps the type 5 segments of the first plan, with their feedback reset
    fun extractType5Segments(lesson: Lesson): ArrayList<TimerSegment> {
        val segments = arrayListOf<TimerSegment>()
        // Only the first plan is read; a null or empty plan list or a null content gives an
        // empty result.
        lesson.plans?.firstOrNull()?.content?.let { segs ->
            for (seg in segs)
                if (seg.type == 5) {
                    // Mutates the incoming segment objects rather than copies.
                    seg.feedback = 0;
                    segments.add(seg);
                }
        }
        return segments
    }
}

/*
 * Reduces a segment list to the segments whose type is 5, keeping their order. It sets each kept
 * segment's feedback to 0 on the same objects.
 */
package com.lormevio.sports.fitness.presenter

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment
import io.reactivex.functions.Function

internal object SegmentListFilter : Function<List<TimerSegment>, ArrayList<TimerSegment>> {
    override fun apply(response: List<TimerSegment>): ArrayList<TimerSegment> {
        return filterType5Segments(response);
    }

    // Keeps the type 5 segments, with their feedback reset
    fun filterType5Segments(response: List<TimerSegment>): ArrayList<TimerSegment> {
        // An empty input, or one with no type 5 segment, gives an empty list.
        val segments = arrayListOf<TimerSegment>()
        for (seg in response)
            if (seg.type == 5) {
                // The reset writes to the input objects, so the caller's list sees it too.
                seg.feedback = 0;
                segments.add(seg);
            }
        return segments
    }
}

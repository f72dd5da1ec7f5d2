/*
 * Holds the segments shown on the pass-train page with the lesson id they belong to, and lets
 * callers overwrite every segment's feedback at once. replaceData and applyFeedback both redraw
 * the whole list. getSegmentList hands out the internal list itself, so later changes show through
 * it.
 */
package com.lormevio.sports.fitness.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormevio.sports.fitness.R
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment

class TimerSegmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var segments = arrayListOf<TimerSegment>()
    /**
     * Set only by replaceData, so it must not be read before the first replaceData call.
     */
    lateinit var lessonId: String
    fun replaceData(list: List<TimerSegment>, lessonId: String) {
        this.lessonId = lessonId
        // The list is cleared and refilled in place, so a reference taken earlier from
        // getSegmentList now holds the new segments.
        segments.clear()
        segments.addAll(list)
        notifyDataSetChanged()
    }

    fun applyFeedback(f: Int) {
        segments.forEach {
            it.feedback = f
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SegmentViewHolder, position)
    }

    inner class SegmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSegment() {
            val s = segments[layoutPosition]
        }
    }

    fun bindItem(holder: SegmentViewHolder, position: Int) {
        holder.bindSegment()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateItemView(parent, viewType)
    }

    fun getSegmentList(): List<TimerSegment> = segments

    fun inflateItemView(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SegmentViewHolder(inflater.inflate(R.layout.pass_train_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return segments.size
    }
}

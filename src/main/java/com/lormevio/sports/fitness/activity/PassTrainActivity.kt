/*
 * Shows the segments of the user's current lesson in a list, lets the user set one feedback level
 * on all of them from the menu, and submits them. On creation it asks LessonPresenter to load the
 * lesson. The presenter's events deliver the lesson id first and then the segment list, which is
 * handed to TimerSegmentAdapter together with that id. The commit item sends the adapter's id and
 * segments back through the presenter, and its reply again replaces the adapter's data.
 */
package com.lormevio.sports.fitness.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import com.lormevio.sports.fitness.R
import com.lormevio.sports.fitness.adapter.TimerSegmentAdapter
import com.lormevio.sports.fitness.presenter.LessonPresenter
import com.pelrorex.tryfits.common.base.ApiResult
import com.pelrorex.tryfits.common.base.LessonEvent
import com.pelrorex.tryfits.common.base.StatusEvent
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment
import com.pelrorex.tryfits.common.utils.ToastUtil
import android.support.v7.widget.RecyclerView

class PassTrainActivity : IBaseActivity<LessonPresenter>() {
    /**
     * Last feedback level applied to every segment. It starts at 0, the value the presenter's
     * filters give loaded segments, so choosing level 0 first changes nothing.
     */
    var feedback = 0
    lateinit var adapter: TimerSegmentAdapter
    var lessonId: String? = null
    override fun onMessageEvent(event: LessonEvent<*>?) {
        when (event?.code) {
            LessonPresenter.EVENT_SEGMENTS -> {
                // The lesson id arrives before this list because the presenter publishes it ahead
                // of the detail request; a missing id is passed on as an empty string.
                var segmentList = event.payload
                        as List<TimerSegment>
                adapter.replaceData(segmentList, lessonId ?: "");
            }
            LessonPresenter.EVENT_LESSON_ID -> {
                lessonId = event.payload as String;
            }
            // Both the load reply and the commit reply arrive under this code, so a submit reply
            // replaces the list on screen.
            LessonPresenter.EVENT_SEGMENTS_LOADED -> {
                var segmentList = event.payload
                        as List<TimerSegment>
                adapter.replaceData(segmentList, lessonId ?: "");
            }
        }
    }

    override fun initView() {
        val pass_train_recycler = findViewById<RecyclerView>(R.id.pass_train_recycler)
        pass_train_recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is lateinit and must be set here before any event or menu item reaches
        // replaceData or applyFeedback.
        adapter = TimerSegmentAdapter()
        pass_train_recycler.adapter = adapter
    }


    override fun afterCreate() {
        viewModel?.loadLesson()
    }


    override fun onStateEvent(state: StatusEvent?) {
        super.onStateEvent(state)
    }

    override fun onErrorEvent(result: ApiResult?) {
        ToastUtil.showToast(baseContext, result?.errorMessage)
    }

    /**
     * Each of the seven feedback items maps to its level, 0 to 6. Commit sends the adapter's
     * lesson id and its current segments, carrying the applied feedback, to the presenter.
     */
    override fun onMenuItemSelected(item: MenuItem?, itemId: Int): Boolean {
        when (itemId) {
            R.id.pass_feedback_0 -> {
                selectFeedback(0)
                return true
            }
            R.id.pass_feedback_1 -> {
                selectFeedback(1)
                return true
            }
            R.id.pass_feedback_2 -> {
                selectFeedback(2)
                return true
            }
            R.id.pass_feedback_3 -> {
                selectFeedback(3)
                return true
            }
            R.id.pass_feedback_4 -> {
                selectFeedback(4)
                return true
            }
            R.id.pass_feedback_5 -> {
                selectFeedback(5)
                return true
            }
            R.id.pass_feedback_6 -> {
                selectFeedback(6)
                return true
            }
            R.id.pass_commit -> {
                viewModel.fetchSegments(adapter.lessonId, adapter.getSegmentList())
                return true
            }

            else -> return super.onMenuItemSelected(item, itemId)
        }
    }

    override fun getPageName(): String {
        return "快速通过训练页"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pass_train_layout
    }

    override fun getTitleText(): String {
        return "跳过训练"
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_pass_train
    }

    /**
     * Skips the refresh when the level is unchanged; otherwise writes f into every segment and
     * redraws the list.
     */
    private fun selectFeedback(f: Int) {
        if (feedback != f) {
            feedback = f
            adapter.applyFeedback(f)
        }
    }


    /**
     * Opens the page with no extras; the presenter's load finds the lesson instead of it being
     * passed in.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, PassTrainActivity::class.java)
            )
        }

    }
}

/*
 * A vertical, full-screen control panel with two modes chosen by setControlsVisible. The pause
 * mode shows an alert title and a restart view; the feedback mode lists seven mood faces in a
 * three-column grid. Long-pressing a face stores its position in selectedIndex and shows the
 * matching entry of feedbackTexts. A tap on the restart view then sends action 1 with -1 (in pause
 * mode) or action 0 with the chosen index to the ControlListener, and hides the panel.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FeedbackExpressionAdapter;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.data.common.MoodFaceData;
import com.lormevio.sports.fitness.widget.MoodFaceView;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.ui.ControlsPanel;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;

public class FeedbackActionAndAlertImpl extends LinearLayout implements View.OnClickListener, ControlsPanel {
    private static final String TAG = "FeedbackActionAndAlertImpl";
    /**
     * Stays null until setListener is called; onClick checks it before each report.
     */
    private ControlListener listener;

    private View pauseOtherContainer;
    private TextView pauseStateText;

    private View feedbackContainer;
    private TextView feedbackStateText;
    private RecyclerView actionRecyclerView;
    private View restartView;

    private boolean inPauseMode = false;
    /**
     * Time of the last accepted tap in milliseconds, compared against the 50 ms threshold in
     * onClick.
     */
    private long lastClickTime = 0;
    /**
     * Seven texts indexed by the adapter position of the pressed face. getData builds seven faces
     * in the same order, so positions 0 to 6 map onto these entries.
     */
    private static String[] feedbackTexts = {"非常轻松,几乎不需要用力", "较轻松,需用力,但不太酸胀", "微累,最后几个出现酸胀", "较累,较酸胀,最后几个需要坚持", "非常累,动作已变形,需咬牙坚持", "超级累,动作严重变形,做不完 ", "做不动,早早放弃,离完成差很远"};
    /**
     * -1 means no face is chosen; onClick refuses to send feedback until it holds a position.
     */
    private int selectedIndex = -1;

    public FeedbackActionAndAlertImpl(Context context) {
        this(context, null);
    }

    public FeedbackActionAndAlertImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackActionAndAlertImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }


    private void initViews(Context context) {
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its new children.
        View containerView = LayoutInflater.from(context).inflate(R.layout.play_segment_feedbackaction_and_alert, this, true);
        pauseOtherContainer = containerView.findViewById(R.id.segment_pause_other_container);
        pauseStateText = (TextView) containerView.findViewById(R.id.segment_pause_state_text);

        feedbackContainer = containerView.findViewById(R.id.segment_feedback_container);
        feedbackStateText = (TextView) containerView.findViewById(R.id.segment_feedback_state);
        actionRecyclerView = (RecyclerView) containerView.findViewById(R.id.feedback_action_recyclerview);

        restartView = containerView.findViewById(R.id.segment_pause_restart);

        feedbackStateText.getPaint().setFakeBoldText(true);
        // Assigned through the class, so every new panel resets this flag to false.
        MoodFaceView.selectedFlag = false;
        restartView.setOnClickListener(this);

        // With three columns, the seven faces fill rows of 3, 3 and 1.
        actionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();

        long time1 = time - lastClickTime;
        // Taps within 50 ms of the last accepted tap are dropped. For example, after a tap at 1000
        // ms, a tap at 1040 ms is ignored (40 ≤ 50) and one at 1051 ms passes. Only accepted taps
        // update lastClickTime.
        if (time1 <= 50) {
            Logger.info(TAG, "两次点击事件中间时间小于最小间隔时间！");
            return;
        }

        lastClickTime = time;

        // In pause mode the tap sends action 1 with -1, whatever face is selected.
        if (inPauseMode) {
            if (listener != null) {
                listener.onControlAction(1, -1);
            }
            hide();
        } else {
            if (selectedIndex != -1) {
                if (listener != null) {
                    listener.onControlAction(0, selectedIndex);
                }
                // Reset after reporting so that the next feedback round starts with nothing
                // chosen.
                selectedIndex = -1;
                hide();
            } else {
                ToastUtil.showToast(getContext(), "请先选择反馈信息");
            }
        }
    }

    public void showFeedbackOptions() {

        // Clears any earlier choice so that an old index cannot be sent in a new round.
        if (selectedIndex != -1) {
            selectedIndex = -1;
        }

        feedbackStateText.setText(getContext().getString(R.string.feedback_text_default_points));

        RecyclerView.Adapter adapter = actionRecyclerView.getAdapter();
        // The adapter and its long-press listener are created once. Later calls only hand it a
        // fresh, all-unselected list through setData.
        if (adapter == null || !(adapter instanceof FeedbackExpressionAdapter)) {
            adapter = new FeedbackExpressionAdapter(getData());
            actionRecyclerView.setAdapter(adapter);
            ((FeedbackExpressionAdapter) adapter).setOnMoodFaceSelectListener(new ItemLongClickListener() {
                @Override
                public boolean onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
                    selectedIndex = position;
                    // Guards the array index; the positions 0 to 6 of the seven faces all fall
                    // inside the seven texts.
                    if (selectedIndex < feedbackTexts.length) {
                        feedbackStateText.setText(feedbackTexts[selectedIndex]);
                    }
                    return false;
                }
            }

            );
        } else {
            ((FeedbackExpressionAdapter) adapter).setData(getData());
        }
    }

    @NonNull
    private ArrayList<MoodFaceData> getData() {
        // Each face gets an id from 1 to 7 and three drawables, and starts unselected. The ids run
        // one above the positions (the face at position 0 has id 1), while selectedIndex keeps the
        // position.
        MoodFaceData data1 = new MoodFaceData(1, R.drawable.moodface1_normal, R.drawable.moodface1_select, R.drawable.moodface1_gif, false);
        MoodFaceData data2 = new MoodFaceData(2, R.drawable.moodface2_normal, R.drawable.moodface2_select, R.drawable.moodface2_gif, false);
        MoodFaceData data3 = new MoodFaceData(3, R.drawable.moodface3_normal, R.drawable.moodface3_select, R.drawable.moodface3_gif, false);
        MoodFaceData data4 = new MoodFaceData(4, R.drawable.moodface4_normal, R.drawable.moodface4_select, R.drawable.moodface4_gif, false);
        MoodFaceData data5 = new MoodFaceData(5, R.drawable.moodface5_normal, R.drawable.moodface5_select, R.drawable.moodface5_gif, false);
        MoodFaceData data6 = new MoodFaceData(6, R.drawable.moodface6_normal, R.drawable.moodface6_select, R.drawable.moodface6_gif, false);
        MoodFaceData data7 = new MoodFaceData(7, R.drawable.moodface7_normal, R.drawable.moodface7_select, R.drawable.moodface7_gif, false);

        ArrayList<MoodFaceData> datas = new ArrayList<>();
        datas.add(data1);
        datas.add(data2);
        datas.add(data3);
        datas.add(data4);
        datas.add(data5);
        datas.add(data6);
        datas.add(data7);

        return datas;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        // MATCH_PARENT in both directions makes the panel cover its RelativeLayout host.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // true selects pause mode and false selects feedback mode; in both cases the panel itself
        // becomes visible.
        inPauseMode = visible;
        setVisibility(View.VISIBLE);
        if (inPauseMode) {
            pauseOtherContainer.setVisibility(View.VISIBLE);
            feedbackContainer.setVisibility(View.GONE);
        } else {
            pauseOtherContainer.setVisibility(View.GONE);
            feedbackContainer.setVisibility(View.VISIBLE);

            // Each switch to feedback mode clears the choice and refreshes the faces.
            showFeedbackOptions();
        }
    }

    @Override
    public void setListener(@NonNull ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAlertTitle(String title) {
        // The pause text is made visible first, and the title is parsed as HTML so that it can
        // carry markup.
        if (pauseStateText.getVisibility() != View.VISIBLE) {
            pauseStateText.setVisibility(View.VISIBLE);
        }
        pauseStateText.setText(Html.fromHtml(title));
    }

}

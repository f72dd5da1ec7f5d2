/*
 * Runs one post-training feedback screen from two launch paths: startWithPlan passes a PlanTrains,
 * and startWithVipRecord passes a VipLessonTrainRecord with time and calories. Which record is
 * non-null, the vip record checked first, decides the upload. initView either shows the
 * not-counted view and stops, or builds five mood faces and keeps submit disabled until one is
 * picked; the pick is stored in feedback and written into the record on upload. A success event
 * deletes the local copy, opens PublishActionActivity with the first returned item and closes,
 * while an error reveals a retry area.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.common.MoodFaceData;
import com.lormevio.sports.fitness.presenter.TrainingPlanPresenter;
import com.lormevio.sports.fitness.widget.MoodFaceView;
import com.lormevio.sports.fitness.widget.RollNumberSwitcher;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;

import java.util.List;

/**
 * 训练反馈: after a training the user picks how it felt (mood 1 to 5); the training is then
 * uploaded with that feedback (a plan training or an exclusive-course record) and the share
 * screen opens with the result. A failed upload can be retried or left for later; a training that
 * did not count (too short) only shows that.
 */
public class FeedbackPlanActivity extends IBaseActivity<TrainingPlanPresenter> {
    private static final String EXTRA_PLAN_TRAINS = "planTrains";
    private static final String EXTRA_VIP_RECORD = "vipRecord";
    private static final String EXTRA_PLAN_NAME = "planName";
    private static final String EXTRA_HINT = "hint";
    private static final String EXTRA_COVER = "cover";
    private static final String EXTRA_INTENSITY = "intensity";
    private static final String EXTRA_PLAN_ID = "planId";
    private static final String EXTRA_COMPLETED = "completed";
    private static final String EXTRA_PLAYING_TIME = "playingTime";
    private static final String EXTRA_CALORIES = "calories";

    Button mSubmit;
    ImageView feedbackPlanImg;
    MoodFaceView mMoodFace1;
    MoodFaceView mMoodFace2;
    MoodFaceView mMoodFace3;
    MoodFaceView mMoodFace4;
    MoodFaceView mMoodFace5;
    TextView mTitle;
    TextView mTips;
    TextView feedbackMessage;
    RollNumberSwitcher mUserTimeRoll;
    TextView mUserTimeAdd;
    RollNumberSwitcher mUserCalorieRoll;
    TextView mUserCalorieAdd;
    RollNumberSwitcher mUserCountRoll;
    TextView mUserCountAdd;
    View userContainer;
    View unfinishView;
    TextView feedbackPlanTooShortTitle;
    TextView feedbackPlanTitleDetail;
    LinearLayout feedbackPlanUserInfo;
    Button buttonFeedbackRetry;
    Button buttonFeedbackLater;
    TextView netErrorText;
    View errorNetContainer;

    private PlanTrains planTrains;
    private VipLessonTrainRecord vipRecord;
    private String planName;
    private String hint;
    private String cover;
    private boolean completed;
    private int playingTime;
    private int calories;

    private MoodFaceView[] moodFaces;
    /**
     * The chosen mood, 1 to 5; 0 while none is chosen.
     */
    private int feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_plan_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.trainingFeedback;
    }

    @Override
    protected void handleIntent(Intent intent) {
        planTrains = intent.getParcelableExtra(EXTRA_PLAN_TRAINS);
        vipRecord = intent.getParcelableExtra(EXTRA_VIP_RECORD);
        planName = intent.getStringExtra(EXTRA_PLAN_NAME);
        hint = intent.getStringExtra(EXTRA_HINT);
        cover = intent.getStringExtra(EXTRA_COVER);
        // Defaults to true, so the vip path, which never sets this extra, always counts as
        // completed.
        completed = intent.getBooleanExtra(EXTRA_COMPLETED, true);
        // Only the vip path sets time and calories; the plan path leaves both at 0 and never shows
        // them.
        playingTime = intent.getIntExtra(EXTRA_PLAYING_TIME, 0);
        calories = intent.getIntExtra(EXTRA_CALORIES, 0);
    }

    @Override
    protected String getTitleText() {
        return "训练反馈";
    }

    @Override
    protected void initView() {
        mTitle.setText(planName);
        mTips.setText(hint);
        // Only the plan path sends a cover, so on the vip path the layout's image stays.
        if (cover != null) {
            Glide.with(this).load(cover).into(feedbackPlanImg);
        }
        // The error area starts hidden, and only onErrorEvent shows it.
        errorNetContainer.setVisibility(View.GONE);
        // An uncounted training returns before the mood faces are set up, so moodFaces stays null
        // and upload only finishes.
        if (!completed) {
            unfinishView.setVisibility(View.VISIBLE);
            userContainer.setVisibility(View.GONE);
            feedbackPlanTooShortTitle.setText("训练时间过短");
            feedbackPlanTitleDetail.setText("本次训练不计入训练记录");
            return;
        }
        unfinishView.setVisibility(View.GONE);
        userContainer.setVisibility(View.VISIBLE);
        // Submit stays disabled until selectMood runs, which, together with the feedback == 0
        // check in upload, keeps a moodless upload from being sent.
        mSubmit.setEnabled(false);
        moodFaces = new MoodFaceView[]{mMoodFace1, mMoodFace2, mMoodFace3, mMoodFace4, mMoodFace5};
        // Row i lists the three drawables for mood i + 1, so the rows and moodFaces must stay in
        // the same order.
        int[][] faces = {
                {R.drawable.moodface1_normal, R.drawable.moodface1_select, R.drawable.moodface1_gif},
                {R.drawable.moodface2_normal, R.drawable.moodface2_select, R.drawable.moodface2_gif},
                {R.drawable.moodface3_normal, R.drawable.moodface3_select, R.drawable.moodface3_gif},
                {R.drawable.moodface4_normal, R.drawable.moodface4_select, R.drawable.moodface4_gif},
                {R.drawable.moodface5_normal, R.drawable.moodface5_select, R.drawable.moodface5_gif}};
        for (int i = 0; i < moodFaces.length; i++) {
            // A final copy per iteration gives each listener its own mood, 1 for the first face up
            // to 5 for the last.
            final int mood = i + 1;
            moodFaces[i].setMoodFace(new MoodFaceData(mood, faces[i][0], faces[i][1], faces[i][2], false),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMood(mood);
                        }
                    });
        }
        if (vipRecord != null) {
            feedbackPlanUserInfo.setVisibility(View.VISIBLE);
            // playingTime is in milliseconds, so integer division gives whole minutes rounded
            // down; e.g. 150000 ms shows 2 and +2.
            int minutes = playingTime / 60000;
            mUserTimeRoll.setNumber(0, minutes);
            mUserTimeAdd.setText("+" + minutes);
            mUserCalorieRoll.setNumber(0, calories);
            mUserCalorieAdd.setText("+" + calories);
            // One training adds one to the count.
            mUserCountRoll.setNumber(0, 1);
            mUserCountAdd.setText("+1");
        } else {
            feedbackPlanUserInfo.setVisibility(View.GONE);
        }
    }

    private void selectMood(int mood) {
        feedback = mood;
        for (int i = 0; i < moodFaces.length; i++) {
            // Exactly one face ends up checked: the one at index mood - 1.
            moodFaces[i].setChecked(i + 1 == mood);
        }
        mSubmit.setEnabled(true);
    }

    public void knifeOnClick(View view) {
        switch (view.getId()) {
            case R.id.button_feedback_submit:
            // Retry falls through to the same upload and reuses the mood already chosen.
            case R.id.button_feedback_retry:
                upload();
                break;
            case R.id.button_feedback_later:
                finish();
                break;
        }
    }

    private void upload() {
        // On an uncounted training any upload click just closes the screen, since nothing is sent.
        if (!completed) {
            finish();
            return;
        }
        if (feedback == 0) {
            return;
        }
        errorNetContainer.setVisibility(View.GONE);
        // The vip record wins when both are present; with neither, nothing is sent and the screen
        // stays as it is.
        if (vipRecord != null) {
            vipRecord.setFeedback(feedback);
            getViewModel().uploadTrainRecord(vipRecord);
        } else if (planTrains != null) {
            planTrains.setFeedback(feedback);
            // The presenter converts the plan training into its upload form before sending it.
            getViewModel().uploadTrainingPlans(getViewModel().convertPlanTrainsToTrainings(planTrains));
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Both request codes end the same way, so a plan upload and a record save share the
        // success handling.
        if (event.getCode() == TrainingPlanPresenter.REQUEST_CODE_TRAIN_PLAN_UPLOAD
                || event.getCode() == TrainingPlanPresenter.REQUEST_CODE_TRAIN_RECORD_SAVE) {
            List<LessonPlanPostBodyModel> result = (List<LessonPlanPostBodyModel>) event.getPayload();
            // Only the first returned item is passed on; a null or empty list passes null to the
            // share screen.
            LessonPlanPostBodyModel trained = result != null && !result.isEmpty() ? result.get(0) : null;
            // Uploaded now, so the home sync must not send the stored copy again.
            if (vipRecord != null) {
                GreenDaoManager.getInstance(this).deleteVipRecord(vipRecord);
            } else if (planTrains != null) {
                GreenDaoManager.getInstance(this).deletePlanTrains(planTrains);
            }
            PublishActionActivity.start(this, trained, false);
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Progress is shown only for the two upload requests; other state events are ignored.
        if (event.getType() == TrainingPlanPresenter.REQUEST_CODE_TRAIN_PLAN_UPLOAD
                || event.getType() == TrainingPlanPresenter.REQUEST_CODE_TRAIN_RECORD_SAVE) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Any error, whatever its code, shows its message in the retry area and keeps the screen
        // open, so the user can retry or leave.
        netErrorText.setText(result.getErrorMessage());
        errorNetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * completed false means the training did not count, so no feedback is asked for.
     */
    public static void startWithPlan(Activity activity, PlanTrains trains, String planName, String feedbackHint,
                                     String cover, int intensity, int planId, boolean completed) {
        Intent intent = new Intent(activity, FeedbackPlanActivity.class);
        intent.putExtra(EXTRA_PLAN_TRAINS, trains);
        intent.putExtra(EXTRA_PLAN_NAME, planName);
        intent.putExtra(EXTRA_HINT, feedbackHint);
        intent.putExtra(EXTRA_COVER, cover);
        intent.putExtra(EXTRA_INTENSITY, intensity);
        intent.putExtra(EXTRA_PLAN_ID, planId);
        intent.putExtra(EXTRA_COMPLETED, completed);
        activity.startActivity(intent);
    }

    /**
     * playingTime is in milliseconds, calories in kcal.
     */
    public static void startWithVipRecord(Activity activity, VipLessonTrainRecord record, String planName, String ruleMsg,
                                          int intensity, int playingTime, int calories) {
        Intent intent = new Intent(activity, FeedbackPlanActivity.class);
        intent.putExtra(EXTRA_VIP_RECORD, record);
        intent.putExtra(EXTRA_PLAN_NAME, planName);
        intent.putExtra(EXTRA_HINT, ruleMsg);
        intent.putExtra(EXTRA_INTENSITY, intensity);
        intent.putExtra(EXTRA_PLAYING_TIME, playingTime);
        intent.putExtra(EXTRA_CALORIES, calories);
        activity.startActivity(intent);
    }
}

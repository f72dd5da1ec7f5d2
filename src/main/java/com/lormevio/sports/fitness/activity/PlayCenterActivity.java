/*
 * Hosts the timed workout player. handleIntent reads the plan, lesson id, custom flag, segment
 * index and lesson type, and builds the music and volume settings. initView then passes those
 * fields to a PlayControlPresenter, so they must already be set when it runs. The presenter drives
 * the screen through the PlayContract.Presenter callbacks, which mostly forward to the controller
 * view. User taps come back through onControlAction as presenter calls. Segment lists are uploaded
 * through the view model by loadSegments, and the isPaused and segmentsLoaded flags decide whether
 * onResume resumes playback or repeats that upload.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.TimerSegmentPresenter;
import com.lormevio.sports.fitness.play.wedget.IPlayControllerView;
import com.lormevio.sports.fitness.widget.dialog.DoubleButtonDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.data.commonDatas.MusicVolumeData;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.control.ControlPlayerView;
import com.pelrorex.tryfits.common.play.control.TextureVideoViewWithIjk;
import com.pelrorex.tryfits.common.play.controller.PlayContract;
import com.pelrorex.tryfits.common.play.controller.PlayControlPresenter;
import com.pelrorex.tryfits.common.play.controller.PlayerView;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
public class PlayCenterActivity extends IBaseActivity<TimerSegmentPresenter> implements PlayContract.Presenter, ControlListener {

    /**
     * Intent extra keys shared by start, which writes them, and handleIntent, which reads them
     * back.
     */
    public static final String EXTRA_IS_CUSTOM = "TIMER_SEGMENT_ISCUSTOM";

    public static final String EXTRA_LESSON_ID = "TIMER_SEGMENT_LESSONID";

    public static final String EXTRA_TIMER_SEGMENT_DATA = "TIMER_SEGMENT_DATA";

    public static final String EXTRA_SEGMENT_INDEX = "TIMER_SEGMENT_INDEX";

    public static final String EXTRA_LESSON_TYPE = "LESSON_TYPE";

    /**
     * Request code that setVolumeData uses to open the music and volume screen; onActivityResult
     * matches it to pick up the result.
     */
    public static final int REQUEST_MUSIC_VOLUME = 1000;

    private static final String TAG = "PlayCenterActivity";

    private static final int DEFAULT_MAX_VOLUME = 15;

    private static final int DEFAULT_MIN_VOLUME = 40;

    /**
     * Built in handleIntent only when a plan is present; otherwise it is still null when the
     * presenter is created.
     */
    private MusicVolumeData musicVolumeData;

    /**
     * Controller overlay created in initView; the view callbacks null-check it because onDestroy
     * clears it.
     */
    private PlayerView controlView;

    @BindView(R.id.controlplayerview)
    ControlPlayerView controlplayerview;

    /**
     * Null until initView creates it and again after onDestroy, which is why most callers guard
     * it.
     */
    PlayContract.PresenterView playCenterPresenter;

    private String lessonId;

    /**
     * Set in onPause and cleared at the end of onResume, so onResume acts on it only when coming
     * back from a pause, not on the first resume.
     */
    private boolean isPaused = false;

    private Plan plan;

    private boolean isCustom;

    /**
     * -1 when the intent carries no index; start also writes -1 for a null index.
     */
    private int segmentIndex;

    /**
     * -1 when absent; the value 5 makes loadPlanTrain add a suffix to the plan name.
     */
    private int lessonType;

    /**
     * Last non-empty list accepted by loadSegments, kept so the retry dialog and onResume can
     * upload it again.
     */
    private List<TimerSegment> timerSegments;

    /**
     * Key paired with timerSegments for repeated uploads; updateSegments fills it from its
     * lessonId argument.
     */
    private String lessonKey;

    /**
     * True only after loadSegments accepted a non-empty list; onResume uses it to choose between
     * re-uploading and resuming playback.
     */
    private boolean segmentsLoaded = false;

    /**
     * Installs the controller view with this activity as its ControlListener, so taps reach
     * onControlAction. It then creates the presenter with this activity as its view and starts it.
     * controlView is assigned before the presenter exists, so any callback made during start()
     * already finds it set.
     */
    @Override
    protected void initView() {
        TextureVideoViewWithIjk playerView = controlplayerview.getPlayerView();

        controlView = new IPlayControllerView(this);
        controlView.setControlListener(this);

        controlplayerview.setmIControllerView(controlView);

        playCenterPresenter = PlayControlPresenter.create(
                getApplicationContext(), this, playerView, lessonId, plan,
                musicVolumeData, segmentIndex);
        playCenterPresenter.start();
    }

    /**
     * While true, onBackPressed returns at once. This also covers control action 2, which goes
     * through onBackPressed. setSegmentMode sets the flag for modes 8 and 5.
     */
    private boolean isBackBlocked = false;

    /**
     * Code 0 hands a List payload to the presenter as timer segments; the elements themselves are
     * not checked. Code 1 passes the payload to the presenter as a moment. Any other code is
     * ignored.
     */
    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        switch (lessonEvent.getCode()) {
            case 0:
                // With the flag cleared, a later onResume resumes playback instead of repeating
                // the upload.
                segmentsLoaded = false;
                Object payload = lessonEvent.getPayload();
                if (payload instanceof List) {
                    List<TimerSegment> segments = (List<TimerSegment>) payload;
                    if (playCenterPresenter != null) playCenterPresenter.addSegments(segments);
                }
                break;
            case 1:
                if (playCenterPresenter != null)
                    playCenterPresenter.setMoment((UserShuffleMoment) lessonEvent.getPayload());
                break;
        }
    }

    /**
     * Only type 0 is handled: it shows the delayed progress indicator, passing the event's sticky
     * flag.
     */
    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        switch (statusEvent.getType()) {
            case 0:
                showProgressDelayed(statusEvent.isSticky());
                break;
        }
    }

    /**
     * Code 0 asks the user whether to retry or exit and clears segmentsLoaded; a retry through
     * loadSegments sets it again. Codes 2 and 3 show the result's error message as a toast. Code 1
     * and unknown codes do nothing.
     */
    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        switch (apiResult.getCode()) {
            case 0:
                showRetryDialog();
                segmentsLoaded = false;
                break;
            case 1:
                break;
            case 2:
                ToastUtil.showToast(this, apiResult.getErrorMessage());
                break;
            case 3:
                ToastUtil.showToast(this, apiResult.getErrorMessage());
                break;
        }

    }

    /**
     * Missing extras leave a null plan and lesson id, false for the custom flag, and -1 for both
     * the index and the type. The local-music preference counts as true when it was never stored.
     */
    @Override
    protected void handleIntent(Intent intent) {
        plan = intent.getParcelableExtra(EXTRA_TIMER_SEGMENT_DATA);
        lessonId = intent.getStringExtra(EXTRA_LESSON_ID);
        isCustom = intent.getBooleanExtra(EXTRA_IS_CUSTOM, false);
        segmentIndex = intent.getIntExtra(EXTRA_SEGMENT_INDEX, -1);
        lessonType = intent.getIntExtra(EXTRA_LESSON_TYPE, -1);

        // Without a plan, musicVolumeData is not built and stays null.
        if (plan == null) return;

        boolean playLocalOtherMusic = PreferenceUtils.getInstance(this).getBoolean("PLAY_LOCAL_OTHER_MUSIC",
                true);
        musicVolumeData = new MusicVolumeData(DEFAULT_MAX_VOLUME,
                DEFAULT_MIN_VOLUME, plan.getBgm(), plan.getBgmId(),
                playLocalOtherMusic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate, so the window keeps the screen on from the start of the
        // screen's life.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the view model and pauses the presenter with false; the user's own pause (action
        // 8) passes true instead.
        if (getViewModel() != null) getViewModel().onClear();
        isPaused = true;
        if (playCenterPresenter != null) playCenterPresenter.onPause(false);
    }

    /**
     * A null or empty list returns without touching any state, so an earlier key and list stay
     * available for retries. For example, updateSegments("L1", an empty list) leaves
     * segmentsLoaded unchanged. Otherwise the list and key are stored, and the flag is set before
     * the upload starts.
     */
    public void loadSegments(String lessonKey, List<TimerSegment> segments) {
        if (segments == null || segments.isEmpty()) {
            return;
        }
        this.segmentsLoaded = true;
        this.timerSegments = segments;
        this.lessonKey = lessonKey;
        getViewModel().uploadTimerSegments(this.lessonKey, this.timerSegments);
    }

    /**
     * The retry button repeats the upload with the stored key and list; if nothing was ever
     * stored, loadSegments returns silently.
     */
    private void showRetryDialog() {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder(getActivityContext())
                .setTitle("温馨提示")
                .setMessage("获取下一阶段训练计划出错，是否重新请求")
                .setCancelText("退出").setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayCenterActivity.this.finish();
                    }
                }).setOkText("重新获取").setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadSegments(lessonKey, timerSegments);
                    }
                }).create();

        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick exit or
        // retry.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Resumed without a pending upload: playback resumes unless the user paused it (action 3
        // resumes that).
        if (isPaused // resume回来
                && playCenterPresenter != null // presenter已经创建
                && !segmentsLoaded) // 没有加载数据
        {
            playCenterPresenter.onResume(false);
        } else if (isPaused && segmentsLoaded) {
            // 从后台回来
            Logger.info(TAG, "计时器中途暂停，恢复上传数据。");
            // Returning while an upload is still marked pending repeats it with the stored key and
            // list. If the presenter is null and nothing is pending, neither branch runs.
            loadSegments(lessonKey, timerSegments);
        }
        // Reset so that a resume not preceded by onPause triggers neither branch.
        isPaused = false;
    }

    //回退按钮
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the screen directly. It either
        // does nothing while blocked or asks for confirmation, and confirming calls exitTraining.
        if (isBackBlocked) {
            return;
        }
        DialogUtils.showDialogWithTwoButtons(PlayCenterActivity.this, "温馨提示", "是否要退出训练", "取消",
                null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (playCenterPresenter != null)
                            playCenterPresenter.exitTraining();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only RESULT_OK results are handled, and only for the volume request with a non-null
        // Intent. If the extra is absent, getParcelableExtra gives null, and that null is passed
        // to the presenter.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_MUSIC_VOLUME:
                Logger.info(TAG, "onActivityResult");
                if (result == null) {
                    return;
                }

                MusicVolumeData musicVolumeData = result.getParcelableExtra("MUSIC_AND_VOLUME_STATE");

                if (playCenterPresenter != null)
                    playCenterPresenter.setMusicVolumeData(musicVolumeData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "PlayCenterActivity onDestroy");
        // The presenter is destroyed first and then the references are dropped, so late callbacks
        // fail their null checks; super.onDestroy runs last.
        if (playCenterPresenter != null) {
            playCenterPresenter.onDestroy();
            this.playCenterPresenter = null;
        }
        if (timerSegments != null) {
            timerSegments = null;
        }
        if (controlplayerview != null) {
            controlplayerview = null;
        }

        if (controlView != null) {
            controlView = null;
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_center_layout;
    }

    @Override
    protected int getStatusBarBgColor() {
        return 0;
    }

    @Override
    public boolean isSaved() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "计时器页";
    }

    /**
     * No-op: this screen uses neither the presenter handle nor the share details.
     */
    @Override
    public void onItem(PlayContract.PresenterView presenter) {
    }

    @Override
    public void setShareInfo(String title, String content, String url, String imageUrl, String type, String id) {
    }

    /**
     * This and the following view callbacks forward to controlView and do nothing before initView
     * or after onDestroy.
     */
    @Override
    public void setControlsVisible(boolean prev, boolean play, boolean next, boolean isDesc) {
        if (controlView != null) {
            controlView.setControlsVisible(prev, play, next, isDesc);
        }
    }

    @Override
    public void showLoading() {
        if (controlView != null) {
            controlView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (controlView != null) {
            controlView.hideLoading();
        }
    }

    @Override
    public void setTitles(CharSequence title, CharSequence metal) {
        if (controlView != null) {
            controlView.setTitles(title, metal);
        }
    }

    @Override
    public void setCurrentTitle(CharSequence current) {
        if (controlView != null) {
            controlView.setCurrentTitle(current);
        }
    }

    @Override
    public void setProgressHint(CharSequence actionCount) {
        if (controlView != null) {
            controlView.setProgressHint(actionCount);
        }
    }

    @Override
    public void showTime(int spentTime, int totalTime, CharSequence rhano) {
        if (controlView != null) {
            controlView.showTime(spentTime, totalTime, rhano);
        }
    }

    @Override
    public void setWaveform(int startPlayIndex, List<Float> patternList) {
        if (controlView != null) {
            controlView.setWaveform(startPlayIndex, patternList);
        }
    }

    /**
     * The mode goes to the controller as its progress. Modes 8 and 5 block back, and any other
     * value unblocks it. For example, setSegmentMode(5) makes back presses do nothing until a
     * later setSegmentMode(3). If controlView is null, the flag keeps its old value.
     */
    @Override
    public void setSegmentMode(int progress) {
        if (controlView == null) return;
        controlView.setProgress(progress);

        if (progress == 8 || progress == 5) isBackBlocked = true;
        else isBackBlocked = false;
    }

    @Override
    public void showMoment(UserShuffleMoment moment) {
        if (controlView != null) {
            controlView.showMoment(moment);
        }
    }

    @Override
    public void setFavorite(String pos, boolean add) {
        if (controlView != null) {
            controlView.setFavorite(pos, add);
        }
    }

    @Override
    public void reset() {
        if (controlView != null) {
            controlView.reset();
        }
    }

    @Override
    public void updateSegments(String lessonId, List<TimerSegment> defaultSegments) {
        // The lessonId argument becomes lessonKey, so retries and onResume re-upload under it.
        loadSegments(lessonId, defaultSegments);
    }

    @Override
    public void showMessage(String pos) {
        if (controlView != null) {
            controlView.showMessage(pos);
        }
    }

    @Override
    public void showToast(String text) {
        if (controlView != null) {
            controlView.showToast(text);
        }
    }

    @Override
    public void setSegmentList(ArrayList<TimerSegment> segments) {
        // Opens the training records screen with the given list.
        TrainRecordsActivity.startWithSegments(this, segments);
    }

    @Override
    public void setVolumeData(MusicVolumeData data) {
        // Opens the music and volume screen; its answer arrives in onActivityResult under
        // REQUEST_MUSIC_VOLUME.
        startActivityForResult(MusicAndVolumeControlActivity.newIntent(PlayCenterActivity.this, data), REQUEST_MUSIC_VOLUME);
    }

    @Override
    public void loadPlanTrain(PlanTrains trains, int planId, boolean result) {
        // Without trains or a plan the screen just finishes, and no feedback screen opens.
        if (trains == null || plan == null) {
            finish();
            return;
        }

        // A null intensity is sent as 0. The last flag is true whenever the lesson is not custom;
        // for a custom lesson it equals result. For example, isCustom true with result false sends
        // false. Type 5 adds the suffix to the name.
        Integer intensity = plan.getIntensityVal();
        FeedbackPlanActivity.startWithPlan(this, trains,
                lessonType == 5 ? (plan.getName() + "-专属版") : plan.getName(),
                plan.getFeedbackHint(), plan.getCover(), intensity == null ? 0 : intensity, planId,
                !isCustom || result);
        finish();
    }

    @Override
    public void refresh() {
        finish();
    }

    /**
     * The text is passed on to the view model's loadShuffleMoment.
     */
    @Override
    public void showTitle(String text) {
        getViewModel().loadShuffleMoment(text);
    }

    @Override
    public void showSubtitle(String rhano) {
        if (plan == null) return;
        // Follows with true here and false in showImage; both do nothing when there is no plan.
        getViewModel().toggleFollow(rhano, plan.getId(), true);
    }

    @Override
    public void showImage(String rhano) {
        if (plan == null) return;
        getViewModel().toggleFollow(rhano, plan.getId(), false);
    }

    @Override
    public boolean isReady() {
        // Reports not ready once finish() has been called.
        return !isFinishing();
    }

    @Override
    public void onControlAction(int action, int value) {
        // Taps arriving before initView or after onDestroy are dropped. The value is used only by
        // action 0. Action 5 and unknown actions fall to default and do nothing.
        if (playCenterPresenter == null) return;
        switch (action) {
            case 0:
                playCenterPresenter.submitFeedback(value);
                break;
            case 1:
                playCenterPresenter.nextSegment();
                break;
            case 2:
                // Routed through onBackPressed, so the back block and the confirmation dialog
                // apply here too.
                onBackPressed();
                break;
            case 3:
                playCenterPresenter.onResume(true);
                break;
            case 4:
                // Without a network the action stops here with a toast and the like is not
                // toggled.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, "网络出现问题，请检查你的网络");
                    return;
                }
                playCenterPresenter.toggleLike();
                break;
            case 6:
                playCenterPresenter.skipToNext();
                break;
            case 7:
                playCenterPresenter.skipToPrevious();
                break;
            case 8:
                playCenterPresenter.onPause(true);
                break;
            case 9:
                playCenterPresenter.requestVolumeData();
                break;
            case 10:
                playCenterPresenter.requestSegments();
                break;
            default:

                break;
        }
    }

    /**
     * A null segmentIndex is stored as -1, the same default that handleIntent uses for a missing
     * index.
     */
    public static void start(Context context, Plan plan, String lessonId, Integer segmentIndex,
                             boolean isCustom, int type) {
        Intent intent = new Intent();
        intent.setClass(context, PlayCenterActivity.class);
        intent.putExtra(EXTRA_TIMER_SEGMENT_DATA, plan);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_IS_CUSTOM, isCustom);
        intent.putExtra(EXTRA_LESSON_TYPE, type);
        intent.putExtra(EXTRA_SEGMENT_INDEX, segmentIndex == null ? -1 : segmentIndex);
        context.startActivity(intent);
    }
}

/*
 * Plays a lesson's preview video or one of its plans inside a collapsing app bar, and records
 * training time for plans. Lesson data arrives through onMessageEvent, which stores `lesson` and
 * redraws through updateLessonView. Taps, media keys and network changes lead to startPlaying or
 * togglePlayback, which drive the OnlineMediaPlayer. While playing, a one-thread scheduled
 * executor runs progressTask every 500 ms; it reads the player off the UI thread and sends
 * MSG_UPDATE_PROGRESS through messageHandler to onMessage, which updates the seek bar and times.
 * currentPlanIndex is the shared switch: -1 means preview, any other value indexes
 * lesson.getPlans(), and only then is training time counted and a record saved.
 */
package com.lormevio.sports.fitness.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.LessonDetailAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.common.OnlinePlayInfo;
import com.lormevio.sports.fitness.data.response.VipLesson;
import com.lormevio.sports.fitness.data.response.VipPlan;
import com.lormevio.sports.fitness.presenter.AccountPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;
import com.pelrorex.tryfits.common.play.control.OnlineMediaPlayer;
import com.pelrorex.tryfits.common.play.control.StateListener;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
import com.pelrorex.tryfits.common.utils.PageLoader;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DisplayCutoutHelper;
import com.pelrorex.tryfits.common.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
/**
 * Receives player callbacks (onPrepared, onInfo, onError, onCompletion) as a StateListener, and
 * gets the messages sent through messageHandler in onMessage as a PageLoader.MessageListener.
 */
public class OnlineBoutiqueCourseActivity
        extends IBaseActivity<AccountPresenter>
        implements StateListener, PageLoader.MessageListener {

    /**
     * Message codes for messageHandler: progressTask sends UPDATE_PROGRESS carrying an
     * OnlinePlayInfo. HIDE_CONTROLS is sent 4000 ms after the controls appear. SINGLE_TAP is sent
     * 400 ms after a tap unless a second tap cancels it. DOUBLE_TAP is sent 100 ms after a second
     * tap.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_SINGLE_TAP = 3;
    private static final int MSG_DOUBLE_TAP = 4;

    /**
     * Read from the "lessonId" extra; used for loading, reloading, adding and removing the
     * favourite, and as the lesson id of saved train records.
     */
    private String lessonId;

    /**
     * Status bar height in pixels. In portrait it is the top margin of either the app bar or the
     * toolbar; in full screen on cutout devices it is the app bar's left margin.
     */
    private int statusBarHeight;

    private OrientationEventListener orientationListener = null;

    private GestureDetector gestureDetector;

    /**
     * Created on the first tap of the more icon and reused afterwards.
     */
    private BottomPopupWindow favouriteDialog;


    @Override
    protected String getPageName() {
        return "精品课程页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_boutique_course_layout;
    }

    @Override
    protected boolean usesStatusBar() {
        // Returns false; the status bar colour is set in this class by beforeCreate and by the app
        // bar offset listener.
        return false;
    }

    /**
     * Set when the first video frame renders or togglePlayback runs; cleared by updateLessonView
     * and by a plan click. Until it is set, switchOrientation does nothing and single taps do not
     * toggle the controls.
     */
    private boolean isPlaybackStarted = false;

    /**
     * Flipped by toggleFullScreen, which runs on each configuration change; a plan click also
     * clears it.
     */
    private boolean isFullScreen = false;

    private PageLoader messageHandler = null;

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbarLayout)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.seekbar)
    AppCompatSeekBar seekbar;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.play_full_screen)
    ImageView playFullScreen;

    @BindView(R.id.coverImageView)
    ImageView coverImageView;

    @BindView(R.id.play_status_control)
    ImageView playStatusControl;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private OnlineMediaPlayer player;

    @BindView(R.id.play_status_message)
    TextView playStatusMessage;

    @BindView(R.id.play_current_time)
    TextView playCurrentTime;

    @BindView(R.id.play_duration)
    TextView playDuration;

    @BindView(R.id.play_bottom_status)
    ImageView playBottomStatus;

    @BindView(R.id.bottom_progress)
    ProgressBar bottomProgress;

    @BindView(R.id.top_shape)
    View mTopShape;

    @BindView(R.id.bottom_shape)
    View bottomShape;

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;

    @BindView(R.id.nameTextView)
    TextView nameTextView;

    @BindView(R.id.bottom_group)
    Group bottomGroup;

    /**
     * System UI flags captured when entering full screen and restored on leaving it.
     */
    private int savedSystemUiVisibility = 0;

    /**
     * "mm:ss" in UTC, so a millisecond count prints as elapsed time with no local offset: 125000
     * ms gives "02:05". Values of an hour or more show only the minutes within the hour.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @BindView(R.id.loadingView)
    ContentLoadingProgressBar loadingView;

    @BindView(R.id.loadingSpeedView)
    TextView loadingSpeedView;

    /**
     * True when DisplayCutoutHelper reports a cutout device. It decides whether the status bar gap
     * goes on the app bar or on the toolbar, and whether a left margin is added in full screen.
     */
    private boolean isTablet;

    @BindView(R.id.has_more_imageview)
    ImageView hasMoreImageview;

    @BindView(R.id.bottom_container)
    ConstraintLayout bottomContainer;

    @BindView(R.id.bottom_vip_tips)
    TextView bottomVipTips;

    @BindView(R.id.control_view)
    ConstraintLayout controlView;

    @BindView(R.id.commonView)
    CommonView commonView;

    /**
     * Portrait video height, 16:9 of the screen width. screenHeight holds the portrait screen
     * width, which is the height of the screen in landscape; it becomes the app bar height in full
     * screen.
     */
    private int videoHeight = 0;

    private int screenHeight = 0;

    private boolean isBuffering = false;

    /**
     * -1 shows the lesson preview. 0 or more is the index of the selected plan, set by
     * updateLessonView (first plan) or a plan click.
     */
    private int currentPlanIndex = -1;

    /**
     * Training time in ms. It grows by 500 for each progress tick in which the position moved
     * during plan playback. It is compared with 5000 on back press and with 40% of the plan
     * duration for feedback, and it is stored in the record.
     */
    private long playingTime = 0;

    /**
     * Last position seen by progressTask. onError uses it to resume from the same place or to
     * treat the failure as completion.
     */
    private long lastPosition = 0;

    /**
     * Wall-clock ms when plan training started. resetPlayback sets it, or the first rendered frame
     * does if it is still 0.
     */
    private long startTime = 0;

    /**
     * Time of the previous tap on the control view. It is set to 0 after a double tap, so a third
     * tap starts a new detection.
     */
    private long lastClickTime = 0;

    /**
     * True after a user pause or a playback error. onResume restarts a paused player only when
     * this is false.
     */
    private boolean isUserPaused = false;

    private LessonDetailAdapter planAdapter;

    private TimerTask progressTask;

    private ScheduledThreadPoolExecutor progressExecutor;

    private ScheduledFuture<?> progressFuture;

    private VipLesson lesson;

    /**
     * Set when the user confirms playback on a non-Wi-Fi network. After that, play actions skip
     * the network check and networkReceiver ignores changes.
     */
    private boolean hasUserInteracted = false;

    /**
     * Allows one record per run: saveTrainRecord sets it, and resetPlayback and a plan click clear
     * it.
     */
    private boolean isRecordSaved = false;

    /**
     * Set before opening the membership screen so that the next onResume reloads the lesson
     * instead of resuming the video.
     */
    private boolean needsRefreshOnResume = false;

    public static void start(Context context, String lessonId) {
        // Empty or null ids and a null context start nothing.
        if (context == null || TextUtils.isEmpty(lessonId)) {
            return;
        }
        Intent intent = new Intent(context, OnlineBoutiqueCourseActivity.class);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        this.lessonId = intent.getStringExtra("lessonId");
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void beforeCreate() {
        // Fully transparent status bar, so the video header draws beneath it.
        StatusBarHelper.setStatusBar(this, Color.parseColor("#00000000"), true, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Immersive full-screen flags are requested before the base class builds the page.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Example: a screen width of 1080 gives videoHeight 1080*9/16 = 607 (integer division) and
        // screenHeight 1080.
        isTablet = DisplayCutoutHelper.isDisplayCutoutDevice(this);
        int screenWidth = BitmapUtils.getScreenWidth((Context) this);
        videoHeight = screenWidth * 9 / 16;
        screenHeight = screenWidth;
        CoordinatorLayout.LayoutParams appbarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appbarLayoutParams.height = videoHeight;
        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();

        statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        // On cutout devices the whole app bar moves below the status bar; otherwise the video
        // draws under the status bar and only the toolbar is pushed down.
        if (isTablet) {
            appbarLayoutParams.topMargin = statusBarHeight;
            toolbarParams.topMargin = 0;
        } else {
            toolbarParams.topMargin = statusBarHeight;
            appbarLayoutParams.topMargin = 0;
        }

        mToolbar.setLayoutParams(toolbarParams);
        appBarLayout.setLayoutParams(appbarLayoutParams);

        Typeface typeface = AppUtils.getBebasNeueTypeface(this);
        playCurrentTime.setTypeface(typeface);
        playDuration.setTypeface(typeface);

        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationIcon(R.drawable.left_white_icon);
        hasMoreImageview.setImageResource(R.drawable.white_more_icon);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new LessonDetailAdapter();
        recyclerview.setAdapter(planAdapter);

        // The error or no-network view's reload button requests the lesson again; the result comes
        // back through onMessageEvent.
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadLesson(lessonId);
            }
        });

        // This must run before initPlayer and any play action, because it creates messageHandler
        // and the executor that startProgress, stopProgress and onMessage use.
        initProgressTask();

        initPlayer();

        // Keeps the layout behind the status bar while the status bar stays visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * True lets the header scroll and collapse with the plan list; false pins it so the video
     * stays fully visible while playing. Scroll flags are cleared only when some are set.
     */
    private void setToolbarScrollable(boolean toContent) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        if (!toContent) {
            if (params.getScrollFlags() != 0) {
                params.setScrollFlags(0);
            }
        } else {
            params.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
    }

    /**
     * Turns a byte count over elapsedMillis into a rate with decimal units and Locale.US digits.
     * Zero or negative inputs give "0 B/s". Example: 2,500,000 bytes over 1000 ms gives "2.50
     * MB/s", 1500 gives "1.5 KB/s", and 800 gives "800 B/s".
     */
    private static String formatSpeed(long speed, long elapsedMillis) {
        if (elapsedMillis <= 0) {
            return "0 B/s";
        }

        if (speed <= 0) {
            return "0 B/s";
        }

        final float speedFloat = 1000f * speed / elapsedMillis;

        if (speedFloat >= 1000000) {
            return String.format(Locale.US, "%.2f MB/s", speedFloat / 1000 / 1000);
        } else if (speedFloat >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", speedFloat / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) speedFloat);
        }
    }

    /**
     * Loads the cover with a default placeholder and no fade, cropped to fill the cover view.
     */
    private void loadCoverImage(String url) {
        Glide.with(this)
                .load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.default_couse_icon)
                .into(coverImageView);
    }

    /**
     * Three states. A member with the lesson favourited enters plan mode: the first plan is chosen
     * if none is, the first plan's title and cover are shown, and the join bar is hidden. A member
     * without the favourite sees the preview and a prompt to join. A non-member sees the preview
     * and a membership prompt. Afterwards all three reset progress and counters and release the
     * player.
     */
    private void updateLessonView(VipLesson lesson) {
        if (lesson == null) {
            return;
        }
        if (lesson.isAppVip()) {
            if (lesson.isFavourite()) {
                // A plan already chosen (for example on a reload) is kept; only -1 becomes the
                // first plan.
                if (currentPlanIndex == -1) {
                    currentPlanIndex = 0;
                }

                List<VipPlan> plans = lesson.getPlans();

                if (plans != null && !plans.isEmpty()) {
                    VipPlan plan = plans.get(0);
                    mTitleTv.setText(plan.getName());
                    loadCoverImage(plan.getCover());
                }

                hasMoreImageview.setVisibility(View.VISIBLE);

                bottomContainer.setVisibility(View.GONE);

                nameTextView.setVisibility(View.GONE);
            } else {
                currentPlanIndex = -1;

                mTitleTv.setText(null);

                loadCoverImage(lesson.getPreviewUrl());

                nameTextView.setVisibility(View.VISIBLE);
                hasMoreImageview.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                bottomVipTips.setText("会员专享，直接加入");
            }
        } else {
            currentPlanIndex = -1;

            mTitleTv.setText(null);

            loadCoverImage(lesson.getPreviewUrl());

            nameTextView.setVisibility(View.VISIBLE);
            hasMoreImageview.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomVipTips.setText("加入会员，立享Try精品课程");
        }

        playStatusControl.setVisibility(View.VISIBLE);
        coverImageView.setVisibility(View.VISIBLE);

        playingTime = 0;
        lastPosition = 0;
        isPlaybackStarted = false;

        playCurrentTime.setText(null);
        playDuration.setText(null);


        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);

        // Releases the current playback so the next start loads the source for the redrawn lesson.
        if (player != null) {
            player.release(false);
        }

        // The adapter gets the lesson and the index to highlight; -1 marks no plan selected.
        planAdapter.setLesson(lesson, currentPlanIndex);
    }

    /**
     * Stops progress ticks first. A null source returns false and leaves the player unchanged.
     * Otherwise it creates the player if needed, stops current playback and sets the new path;
     * playback begins later in startPlaying.
     */
    private boolean setPlayerSource(String source) {
        stopProgress();
        if (source == null) {
            return false;
        }
        if (player == null) {
            initPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        }
        player.setPath(source);

        return true;
    }

    /**
     * netState[0] is "network available" and netState[1] is "on Wi-Fi". Wi-Fi returns true and
     * shows nothing. Another network shows a cancel/continue dialog whose continue button runs
     * clickListener. No network shows a notice with no follow-up action. Only the Wi-Fi case
     * returns true.
     */
    private boolean showNetworkWarning(boolean[] netState, View.OnClickListener clickListener) {
        boolean result = false;
        if (netState[0]) {
            // 网络可用
            if (netState[1]) {
                result = true;
            } else {
                // 非WIFI，提示
                DialogUtils.showDialogWithThreeButtons(
                        this,
                        "温馨提示",
                        "当前为非WIFI网络，可能正在使用流量，是否继续观看",
                        "取消",
                        null,
                        "继续",
                        clickListener
                );
            }
        } else {
            // 网络不可用
            DialogUtils.showSimpleDialog(
                    (Context) this,
                    "当前暂无可用网络连接，请稍后再试",
                    "确定",
                    (View.OnClickListener) null
            );
        }
        return result;
    }

    @Override
    protected void afterCreate() {
        // First load of the lesson; the result arrives as LessonEvent code 0.
        if (getViewModel() != null) {
            getViewModel().loadLesson(lessonId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without setting isUserPaused, so onResume plays again. Ticks stop first so no
        // update races the pause.
        if (player != null && player.isPlaying()) {
            stopProgress();
            player.pause();
        }

        // Pairs with registerNetworkReceiver in onResume, so the receiver is registered only while
        // the page is in the foreground.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkReceiver();
        // After the membership screen, membership may have changed, so the lesson is reloaded
        // instead of resuming.
        if (needsRefreshOnResume) {
            needsRefreshOnResume = false;
            if (getViewModel() != null) {
                getViewModel().reloadLesson(lessonId);
            }
        } else {
            Logger.info(tag, "isUserPaused = " + isUserPaused);
            // Resumes only a video that was paused by onPause, not one the user paused or one
            // stopped by an error.
            if (player != null && player.isPaused() && !isUserPaused) {
                Logger.info(tag, "togglePlayStates ");
                togglePlayback(false);
            }
        }
    }

    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentfilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and pending handler callbacks dropped so that no queued message
        // reaches views after destroy. Then the ticking future is cancelled and the executor shut
        // down.
        if (player != null) {
            player.stop();
        }
        if (messageHandler != null) {
            messageHandler.clearCallback();
        }

        if (progressFuture != null) {
            if (!progressFuture.isCancelled()) {
                progressFuture.cancel(true);
            }
            progressFuture = null;
        }

        if (progressExecutor != null && progressTask != null) {
            progressExecutor.remove(progressTask);
            progressExecutor.shutdownNow();
            progressExecutor = null;
            progressTask.cancel();
            progressTask = null;
        }

        if (networkReceiver != null) {
            networkReceiver = null;
        }
    }

    /**
     * Each configuration change delivered here flips full screen. switchOrientation requests the
     * rotation, and this callback applies the matching layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggleFullScreen();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 0 is the first load, code 1 a reload, and codes 2 and 3 mean favourite added or
        // removed. A null payload keeps the previously loaded lesson.
        final int type = event.getCode();
        if (type == 0) {
            VipLesson temp = (VipLesson) event.getPayload();
            commonView.showContent();
            if (temp != null) {
                lesson = temp;
            }
            // Seek bar, plan click and header offset listeners are attached once content exists,
            // since they read `lesson` and the player.
            initListeners();

            // A first load always starts from the preview state; updateLessonView then chooses the
            // first plan for favourited member lessons.
            currentPlanIndex = -1;
            nameTextView.setText(lesson.getName());
            updateLessonView(lesson);

            setToolbarScrollable(true);

        } else if (type == 1) {
            VipLesson temp = (VipLesson) event.getPayload();

            if (temp != null) {
                lesson = temp;
            }

            nameTextView.setText(lesson.getName());
            updateLessonView(lesson);
        } else if (type == 2) {
            // The favourite change is applied to the local lesson and redrawn, without reloading
            // it.
            lesson.setFavourite(true);
            updateLessonView(lesson);
        } else if (type == 3) {
            lesson.setFavourite(false);
            updateLessonView(lesson);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // Code 0 (lesson loading) shows the full-page loading view only for sticky events; the
        // other codes use the base class's delayed progress.
        if (type == 0) {
            if (event.isSticky()) {
                commonView.showLoading();
            }
        } else if (type == 1) {
            showProgressDelayed(event.isSticky());
        } else if (type == 2) {
            showProgressDelayed(event.isSticky());
        } else if (type == 3) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        int type = event.getCode();
        // Code 0 is a failed lesson load and fills the page: no-network view when isSuccess is
        // false, error view otherwise. Other codes only show a toast.
        if (type == 0) {
            if (!event.isSuccess()) {
                commonView.showNoNetwork(event.getErrorMessage());
            } else {
                commonView.showError((CharSequence) event.getErrorMessage());
            }
        } else if (1 == type) {
            ToastUtil.showToast(getActivityContext(), event.getErrorMessage());
        } else if (type == 2) {
            ToastUtil.showToast(getActivityContext(), event.getErrorMessage());
        } else if (type == 3) {
            ToastUtil.showToast(getActivityContext(), event.getErrorMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back returns to portrait instead of leaving.
        if (isFullScreen) {
            switchOrientation(true);
            return;
        }

        if (player != null) {
            // In plan mode, Back pauses (as a user pause). After more than 5000 ms of training it
            // asks for confirmation. Example: 11 ticks give 5500 ms and show the dialog; 10 ticks
            // give exactly 5000 ms and exit directly.
            if (currentPlanIndex != -1) {
                if (player.isPlaying()) {
                    togglePlayback(true);
                }

                if (playingTime > 5000) {
                    showExitDialog();
                    return;
                }
            }

        }
        super.onBackPressed();
    }

    /**
     * Confirming saves the record (which may open the feedback screen) and finishes; cancelling
     * leaves the video paused.
     */
    private void showExitDialog() {
        DialogUtils.showDialogWithThreeButtons(this,
                "温馨提示",
                "是否退出当前训练",
                "取消",
                null,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveTrainRecord(true);
                        OnlineBoutiqueCourseActivity.this.finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys always go to the base class, even while a video is
        // loaded.
        boolean isSDLKey = true;

        switch (keyCode) {
            // These keys are handled by the parent class
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
                isSDLKey = false;
                break;
            default:
                break;
        }

        // With a valid player, headset and media keys go to togglePlayback, which picks play or
        // pause from the player's state and treats the action as the user's.
        if (player != null && player.isInValidState() && isSDLKey) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayback(true);
                    return true;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    togglePlayback(true);
                    return true;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    togglePlayback(true);
                    return true;

                default:
                    break;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Source ready: the loading spinner and speed text are hidden; the first frame is handled
        // in onInfo.
        loadingView.hide();
        loadingSpeedView.setText(null);
        loadingSpeedView.setVisibility(View.GONE);

        Logger.info(tag, "player onPrepared");
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.info(tag, "player onCompletion");
        // Preview end: back to portrait and the header can collapse again. Plan end: back to
        // portrait, the record is saved with possible feedback, and a completion toast is shown.
        stopProgress();
        if (currentPlanIndex == -1) {
            if (isFullScreen) {
                switchOrientation(true);
                setToolbarScrollable(true);
            } else {
                setToolbarScrollable(true);
            }
        } else {
            if (isFullScreen) {
                switchOrientation(true);
            }
            saveTrainRecord(true);
            ToastUtil.showToast(this, "本次训练完成");
        }

        // Screen-on is always cleared; FLAG_FULLSCREEN is cleared too on non-cutout devices.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (!isTablet) {
            flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().clearFlags(flags);
    }

    /**
     * Callers run this only in plan mode, so currentPlanIndex is 0 or more. It does nothing with
     * no lesson, no plans, an index past the list, or a record already saved for this run.
     */
    private void saveTrainRecord(boolean needFeedback) {
        if (lesson == null) {
            return;
        }
        if (isRecordSaved) {
            return;
        }
        List<VipPlan> plans = lesson.getPlans();
        if (plans == null || plans.isEmpty() || currentPlanIndex >= plans.size()) {
            return;
        }
        VipPlan placePlan = plans.get(currentPlanIndex);
        Integer duration = placePlan.getDuration();
        String endTime = DateUtil.formatMillis(System.currentTimeMillis(), DateUtil.ISO_ZONED_PATTERN);
        String startTimeStr = DateUtil.formatMillis(startTime, DateUtil.ISO_ZONED_PATTERN);

        VipLessonTrainRecord record = new VipLessonTrainRecord();
        record.setLessonId(lessonId);
        record.setPlanId(placePlan.getId());
        record.setStartTime(startTimeStr);
        // Training duration is playingTime in ms, stored as text; start and finish use DateUtil's
        // ISO zoned pattern.
        record.setTrainDuration("" + playingTime);
        record.setFinishTime(endTime);
        record.setVersion(placePlan.getVersion());

        // The flag is set before the database write, so a failed save is not retried; an id of -1
        // leaves the record without an id.
        isRecordSaved = true;
        long id = GreenDaoManager.getInstance(this).saveVipRecord(record);
        if (id != -1) {
            record.setId(id);
        }

        if (needFeedback) {
            // Feedback opens after at least 40% of the plan duration. Example: duration 600000 and
            // playingTime 300000 give 300000 >= 240000, ratio 0.5, and calorie 80000 becomes
            // 80000*0.5/1000 = 40. The ratio is capped at 1.
            boolean needsFeedback = playingTime >= duration * 0.4;
            if (needsFeedback) {
                String ruleMsg = lesson.getFeedbackHint();
                Integer calorie = placePlan.getCalorie();
                double ratio = Math.min(1, playingTime * 1.0 / duration);
                int cal = (int) (calorie * ratio / (1000));

                FeedbackPlanActivity.startWithVipRecord(this,
                        record,
                        placePlan.getName(),
                        ruleMsg,
                        0,
                        (int) playingTime, cal
                );
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Logger.info(tag, "player onSeekComplete");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Logger.info(tag, "player onError error what " + i + ", extra = " + i1);
        // 调整进度
        if (lastPosition != 0) {
            player.setSeekPosition(lastPosition);
            int duration = player.getDurationWhenError();
            if (duration != -1 && (duration - lastPosition < 1000)) {
                onCompletion(iMediaPlayer);
                return true;
            }
        }

        // Other errors show the paused UI. isUserPaused is set so onResume does not restart a
        // failing stream; returning false leaves further error handling to the player.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playBottomStatus.setImageResource(R.drawable.online_play_stats_icon);
        playStatusControl.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        isUserPaused = true;
        stopProgress();

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Logger.info(tag, "player onInfo  what " + what + ", extra = " + extra);
        switch (what) {
            // The first frame hides the cover, marks playback started, and stamps startTime only
            // if resetPlayback has not already set it.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(tag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                coverImageView.setVisibility(View.GONE);
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                isBuffering = false;
                loadingSpeedView.setVisibility(View.GONE);
                loadingView.hide();
                isPlaybackStarted = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(tag, "MEDIA_INFO_BUFFERING_START:");
                isBuffering = true;
                // The buffering spinner is shown only while the big play button is hidden, that
                // is, not while paused.
                if (playStatusControl.getVisibility() != View.VISIBLE) {
                    loadingSpeedView.setVisibility(View.VISIBLE);
                    loadingView.show();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(tag, "MEDIA_INFO_BUFFERING_END:");
                isBuffering = false;
                loadingSpeedView.setVisibility(View.GONE);
                loadingView.hide();
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                Log.d(tag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                Log.d(tag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED:");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs for messages sent through messageHandler by progressTask, by the tap detection in
     * onClick, and by the 4000 ms hide timers.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg != null) {
            int type = msg.what;

            if (type == MSG_UPDATE_PROGRESS) {
                OnlinePlayInfo playInfo = (OnlinePlayInfo) msg.obj;
                seekbar.setProgress(playInfo.getProgress());
                seekbar.setSecondaryProgress(playInfo.getBufferPercentage());
                playDuration.setText(playInfo.getDuration());
                playCurrentTime.setText(playInfo.getCurrentTime());
                // The speed text is refreshed only while the loading indicator is visible.
                if (loadingSpeedView.getVisibility() == View.VISIBLE) {
                    if (playInfo.getTcpSpeed() != null) {
                        loadingSpeedView.setText(playInfo.getTcpSpeed());
                    }
                }
            } else if (type == MSG_HIDE_CONTROLS) {
                toggleBottomControls();
            } else if (type == MSG_SINGLE_TAP) {
                handlePlayClick();
            } else if (type == MSG_DOUBLE_TAP) {
                // A double tap toggles play or pause. Starting a stopped video without earlier
                // consent needs Wi-Fi; otherwise the network warning appears, and its continue
                // button resumes. After a toggle, visible controls get a fresh 4000 ms hide timer.
                if (hasUserInteracted) {
                    togglePlayback(true);
                    if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                    }
                } else {
                    if (isPlaybackStopped()) {
                        boolean[] netState = AppUtils.getNetworkStatus(getActivityContext());
                        if (netState[0] && netState[1]) {
                            togglePlayback(true);
                            if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                                messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                            }
                        } else {
                            showNetworkWarning(netState, pausePlayClickListener);
                        }
                    } else {
                        togglePlayback(true);
                        if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                        }
                    }
                }
            }
        }
    }

    /**
     * False when no player exists; otherwise true when it is paused or not playing.
     */
    private boolean isPlaybackStopped() {
        return player != null && (player.isPaused() || !player.isPlaying());
    }

    @OnClick({R.id.play_bottom_status, R.id.play_full_screen, R.id.play_status_control
            , R.id.control_view, R.id.bottom_container, R.id.has_more_imageview})
    public void onClick(View view) {
        final int id = view.getId();
        // The big play button starts at once on Wi-Fi or after earlier consent; otherwise it shows
        // the warning, whose continue button runs startPlaying.
        if (id == R.id.play_status_control) {
            if (hasUserInteracted) {
                startPlaying();
            } else {
                boolean[] netState = AppUtils.getNetworkStatus(getActivityContext());
                if (netState[0] && netState[1]) {
                    startPlaying();
                } else {
                    showNetworkWarning(netState, startPlayClickListener);
                }
            }

        } else if (id == R.id.play_full_screen) {
            // The current full-screen state is passed in: full screen requests portrait, otherwise
            // landscape.
            switchOrientation(isFullScreen);
        } else if (id == R.id.play_bottom_status) {
            startPlayingOrWarn();
        } else if (id == R.id.control_view) {
            long current = System.currentTimeMillis();
            // Two taps within 400 ms: the pending single tap is dropped and a double tap is sent
            // after 100 ms. Example: taps at t=1000 and t=1300 differ by 300, so the single tap
            // queued for t=1400 never runs.
            if (current - lastClickTime < 400) {
                // double click
                if (messageHandler != null) {
                    messageHandler.removeMessages(MSG_SINGLE_TAP);
                    messageHandler.sendEmptyMessageDelayed(MSG_DOUBLE_TAP, 100);
                }
                lastClickTime = 0;
            } else {
                // maybe a single click
                lastClickTime = current;
                // A first tap drops any pending double tap and hide timer and sends a single tap
                // after 400 ms, so the second tap has time to cancel it.
                if (messageHandler != null) {
                    messageHandler.removeMessages(MSG_DOUBLE_TAP);
                    messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                    messageHandler.sendEmptyMessageDelayed(MSG_SINGLE_TAP, 400);
                }
            }
        } else if (id == R.id.bottom_container) {
            if (lesson != null) {
                // A member joins the lesson by adding the favourite; the result comes back as
                // favourite events. A non-member goes to the membership screen and the lesson is
                // reloaded on return.
                if (lesson.isAppVip()) {
                    if (player.isPlaying()) {
                        player.release(false);
                    }

                    getViewModel().addFavourite(lessonId);
                } else {
                    needsRefreshOnResume = true;
                    VipAppActivity.start(this);
                }
            }
        } else if (id == R.id.has_more_imageview) {
            showFavouriteDialog();
        }
    }

    /**
     * Loads a source if needed, shows the controls with a 4000 ms hide timer, keeps the screen on,
     * and then retries, resumes or starts. It also starts the ticks and pins the header.
     */
    private void startPlaying() {
        stopProgress();
        boolean shouldNotify = prepareCurrentPlan(false);

        hasMoreImageview.setVisibility(View.GONE);
        playStatusControl.setVisibility(View.GONE);
        bottomGroup.setVisibility(View.VISIBLE);
        if (isFullScreen) {
            playFullScreen.setVisibility(View.GONE);
        } else {
            playFullScreen.setVisibility(View.VISIBLE);
        }

        playFullScreen.setVisibility(View.VISIBLE);

        if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
        }

        nameTextView.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 切换播放状态控件图标
        playBottomStatus.setImageResource(R.drawable.online_play_pause_icon);
        // 显示载入进度
        if (shouldNotify) {
            loadingView.show();
            loadingSpeedView.setText(null);
            loadingSpeedView.setVisibility(View.VISIBLE);
        }
        isUserPaused = false;
        // 开始播放
        if (player.hasErrorPosition()) {
            player.retryPlay();
        } else if (player.isPaused()) {
            player.resume();
        } else {
            player.start();
        }
        // 开始进度跟踪
        startProgress();
        setToolbarScrollable(false);
    }

    /**
     * It acts only when the player is not in a valid state, or when shouldNotify forces it; the
     * only call passes false. An error is retried, a finished video restarts with counters reset,
     * and otherwise the preview URL (index -1) or the selected plan's source is loaded. It returns
     * true only when a new source was set; an index past the plan list loads nothing.
     */
    private boolean prepareCurrentPlan(boolean shouldNotify) {
        boolean result;
        if (currentPlanIndex == -1) {
            if (!player.isInValidState() || shouldNotify) {

                if (player.hasErrorPosition()) {
                    player.retryPlay();
                    result = false;
                } else if (player.isCompleted()) {
                    player.start();
                    resetPlayback();
                    result = false;
                } else {
                    final String previewVideoUrl = lesson.getPreviewVideoUrl();
                    resetPlayback();
                    setPlayerSource(previewVideoUrl);
                    result = true;
                }
            } else {
                result = false;
            }

        } else {
            if (!player.isInValidState() || shouldNotify) {
                if (player.hasErrorPosition()) {
                    player.retryPlay();
                    result = false;
                } else if (player.isCompleted()) {
                    player.start();
                    resetPlayback();
                    result = false;
                } else {
                    List<VipPlan> plans = lesson.getPlans();
                    if (plans != null && plans.size() > currentPlanIndex) {
                        VipPlan plan = plans.get(currentPlanIndex);
                        final String sourceUrl = plan.getSourceUrl();
                        resetPlayback();
                        setPlayerSource(sourceUrl);
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * A single tap toggles the controls only after playback has begun. It arms the hide timer only
     * when the controls were just shown.
     */
    private void handlePlayClick() {
        if (isPlaybackStarted && toggleBottomControls()) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
            }
        }
    }

    /**
     * Returns true only when it has just shown the controls. Hiding also hides the full-screen
     * button, and the toolbar only in full screen. Showing brings back the toolbar, and the
     * full-screen button only in portrait. INVISIBLE or a missing group changes nothing.
     */
    private boolean toggleBottomControls() {
        boolean shouldHide;
        if (bottomGroup != null) {
            final int visibility = bottomGroup.getVisibility();
            if (visibility == View.VISIBLE) {
                bottomGroup.setVisibility(View.GONE);
                playFullScreen.setVisibility(View.GONE);
                if (isFullScreen) {
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                shouldHide = false;
            } else if (visibility == View.GONE) {
                bottomGroup.setVisibility(View.VISIBLE);
                playFullScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                shouldHide = true;
            } else {
                shouldHide = false;
            }
        } else {
            shouldHide = false;
        }
        return shouldHide;
    }

    /**
     * Only requests the rotation. Before playback starts it does nothing, so the cover and preview
     * state stay in portrait.
     */
    private void switchOrientation(boolean isFullScreen) {
        if (!isPlaybackStarted) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Starts a new training run: counters are zeroed, the start time is stamped now, and a new
     * record is allowed.
     */
    private void resetPlayback() {
        playingTime = 0;
        lastPosition = 0;
        startTime = System.currentTimeMillis();
        isRecordSaved = false;
    }

    /**
     * Branch order matters: a failed position is retried first, then a paused video is resumed, a
     * finished one restarted with counters reset, and an idle one started; only an active one is
     * paused. isUser is recorded only on pause, so onResume's call with false resumes without
     * marking a user pause.
     */
    private void togglePlayback(boolean isUser) {
        if (player != null) {
            if (nameTextView.getVisibility() != View.GONE) {
                nameTextView.setVisibility(View.GONE);
            }

            if (hasMoreImageview.getVisibility() != View.GONE) {
                hasMoreImageview.setVisibility(View.GONE);
            }

            // Set before the player reports a frame, so orientation changes and tap toggling work
            // right after the call.
            isPlaybackStarted = true;
            if (player.hasErrorPosition()) {
                Logger.info(tag, "error restart");
                player.retryPlay();
                onPlaybackStarted();
            } else if (player.isPaused()) {
                Logger.info(tag, "restart");
                player.resume();
                onPlaybackStarted();
            } else if (player.isCompleted()) {
                Logger.info(tag, "completed restart");
                resetPlayback();
                player.start();
                onPlaybackStarted();
            } else if (!player.isPlaying()) {
                Logger.info(tag, "start");
                player.start();
                onPlaybackStarted();
            } else if (player.isPlaying()) {
                player.pause();
                Logger.info(tag, "pause");
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );
                playBottomStatus.setImageResource(R.drawable.online_play_stats_icon);
                playStatusControl.setVisibility(View.VISIBLE);
                isUserPaused = isUser;

                stopProgress();
            }

        }
    }

    /**
     * Shared UI for each start path: screen stays on, pause icon shown, header pinned, ticks
     * started.
     */
    private void onPlaybackStarted() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isUserPaused = false;
        playStatusControl.setVisibility(View.GONE);
        playBottomStatus.setImageResource(R.drawable.online_play_pause_icon);
        setToolbarScrollable(false);
        startProgress();
    }

    private void toggleFullScreen() {
        View decorView = getWindow().getDecorView();

        // Leaving full screen: the join bar returns unless the lesson is a favourited member
        // lesson, and the full-screen button follows the controls. The saved system UI flags and
        // portrait margins are restored, with the 16:9 height.
        if (isFullScreen) {
            if (lesson != null && lesson.isAppVip() && lesson.isFavourite()) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }

            if (bottomGroup.getVisibility() != View.VISIBLE) {
                playFullScreen.setVisibility(View.GONE);
            } else {
                playFullScreen.setVisibility(View.VISIBLE);
            }

            mToolbar.setVisibility(View.VISIBLE);

            decorView.setSystemUiVisibility(savedSystemUiVisibility);
            isFullScreen = false;

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            if (isTablet) {
                params.topMargin = statusBarHeight;
                params.leftMargin = 0;
                toolbarParams.topMargin = 0;
            } else {
                toolbarParams.topMargin = statusBarHeight;
                params.topMargin = 0;
            }

            params.height = videoHeight;
            setToolbarScrollable(false);
            appBarLayout.setExpanded(true);

            mToolbar.setLayoutParams(toolbarParams);
            appBarLayout.setLayoutParams(params);
        } else {
            // Entering full screen: the current UI flags are saved and the status and navigation
            // bars hidden in sticky immersive mode. The header fills the landscape height; on
            // cutout devices it is shifted right by the status bar height.
            isFullScreen = true;
            bottomContainer.setVisibility(View.GONE);
            playFullScreen.setVisibility(View.GONE);

            savedSystemUiVisibility = decorView.getSystemUiVisibility();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

            CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarParams.topMargin = 0;
            params.topMargin = 0;
            if (isTablet) {
                params.leftMargin = statusBarHeight;
            }

            params.height = screenHeight;

            if (bottomGroup.getVisibility() != View.VISIBLE) {
                mToolbar.setVisibility(View.GONE);
            }
            playFullScreen.setVisibility(View.GONE);
            appBarLayout.setExpanded(true);
            setToolbarScrollable(false);

            appBarLayout.setLayoutParams(params);
            mToolbar.setLayoutParams(toolbarParams);
        }

    }

    /**
     * The player view goes in at index 0 of frameLayout, so it draws beneath the cover, controls
     * and other children already there.
     */
    private void initPlayer() {
        player = new OnlineMediaPlayer(getActivityContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(player, 0, params);
        player.setStateListener(this);
    }

    private void initListeners() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release, the seek bar percent becomes a position in ms: 25 with duration 600000
            // gives 150000. Playing seeks at once; paused stores the position with
            // setSeekPosition; otherwise playback starts from there, with a fresh count if a
            // record was already saved.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean started = false;
                int currentPos = seekBar.getProgress() * player.getDuration() / 100;

                if (player.isPlaying()) {
                    player.seekTo(currentPos);
                    started = true;
                } else if (player.isPaused()) {
                    player.setSeekPosition(currentPos);
                } else {
                    if (isRecordSaved) {
                        resetPlayback();
                    }
                    player.seekTo(currentPos);
                    player.start();
                    started = true;
                }

                // Ticks restart only when none are scheduled, which avoids a second fixed-rate
                // schedule.
                if (started) {
                    if (progressFuture == null || progressFuture.isCancelled()) {
                        startProgress();
                    }
                }

            }
        });

        if (planAdapter != null) {
            planAdapter.setOnPlanClickListener(new LessonDetailAdapter.OnPlanClickListener() {
                @Override
                public void onPlanClick(View view, VipPlan plan, int position) {

                    // Choosing a plan resets the player and returns to the cover with a play
                    // button; playback waits for a tap. Training counters start again via
                    // isRecordSaved and resetPlayback.
                    if (player != null) {
                        stopProgress();
                        player.reset();

                        currentPlanIndex = position;
                        appBarLayout.setExpanded(true);
                        setToolbarScrollable(true);
                        mTitleTv.setText(plan.getName());

                        loadCoverImage(plan.getCover());

                        isFullScreen = false;
                        isPlaybackStarted = false;
                        lastPosition = 0;
                        isRecordSaved = false;

                        coverImageView.setVisibility(View.VISIBLE);
                        playStatusControl.setVisibility(View.VISIBLE);
                        bottomGroup.setVisibility(View.GONE);
                        playFullScreen.setVisibility(View.GONE);
                        hasMoreImageview.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Past half collapsed, the toolbar turns white with dark icons and a white status
                // bar; otherwise it is transparent with white icons. Example: height 607 and
                // offset -304 give 303 < 304, so the white style applies.
                if ((appBarLayout.getHeight() / 2) < Math.abs(verticalOffset)) {
                    mToolbar.setBackgroundColor(Color.WHITE);
                    StatusBarHelper.setStatusBar(OnlineBoutiqueCourseActivity.this, Color.WHITE, true, true);
                    mToolbar.setNavigationIcon(R.drawable.back_icon);
                    mTitleTv.setTextColor(Color.BLACK);
                    hasMoreImageview.setImageResource(R.drawable.black_more_icon);
                } else {
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    StatusBarHelper.setStatusBar(OnlineBoutiqueCourseActivity.this, Color.TRANSPARENT, true, false);
                    mToolbar.setNavigationIcon(R.drawable.left_white_icon);
                    mTitleTv.setTextColor(Color.WHITE);
                    hasMoreImageview.setImageResource(R.drawable.white_more_icon);
                }
            }
        });

    }

    /**
     * Schedules progressTask with no delay every 500 ms, only when there is no future or the
     * previous one was cancelled.
     */
    private void startProgress() {
        if (progressExecutor != null && progressTask != null) {
            if (progressFuture == null) {
                Logger.info(tag, "startProgress  created");
                progressFuture = progressExecutor.scheduleAtFixedRate(progressTask, 0, 500, TimeUnit.MILLISECONDS);
            } else if (progressFuture != null && progressFuture.isCancelled()) {
                Logger.info(tag, "startProgress  recreated");
                progressFuture = progressExecutor.scheduleAtFixedRate(progressTask, 0, 500, TimeUnit.MILLISECONDS);
            }

        }
    }

    /**
     * Cancels with interrupt and removes queued progress messages, so a late tick does not
     * overwrite the UI after a stop. The cancelled future stays set so that startProgress
     * reschedules.
     */
    private void stopProgress() {
        if (progressExecutor != null && progressFuture != null) {
            final boolean result = progressFuture.cancel(true);
            Logger.info(tag, "stopProgress " + result);
            if (messageHandler != null) {
                messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * messageHandler is created here, and with it the one-thread executor; progressTask runs on
     * the executor's thread, not the UI thread.
     */
    private void initProgressTask() {
        messageHandler = PageLoader.create(this);
        progressTask = new TimerTask() {
            @Override
            public void run() {

                if (player != null) {
                    int duration = player.getDuration();

                    // A duration of -1 (not known yet) or a stopped player sends nothing, which
                    // also keeps the percent calculation from running.
                    if (duration == -1) {
                        return;
                    }
                    if (!player.isPlaying()) {
                        return;
                    }
                    int currentPosition = player.getCurrentPosition();
                    // Time counts only when the position moved since the last tick, so buffering
                    // stalls do not add training time; the preview never counts.
                    if (lastPosition != currentPosition) {
                        lastPosition = currentPosition;
                        if (currentPlanIndex != -1) {
                            playingTime += 500;

                        }

                    }

                    // Passing 1000 ms to formatSpeed makes the reading a per-second rate:
                    // 1000f*speed/1000 equals speed.
                    long speed = player.getTcpSpeed();
                    String speedStr = null;
                    if (speed != -1 || speed != 0) {
                        speedStr = formatSpeed(speed, 1000);
                    }
                    int bufferPercentage = player.getBufferPercentage();
                    String durationStr = timeFormat.format(duration);
                    String currentPositionStr = timeFormat.format(currentPosition);

                    // Integer percent, truncated: 150000*100/600000 = 25 and 599999*100/600000 =
                    // 99.
                    final int progress = currentPosition * 100 / duration;

                    Logger.info(tag,
                            "duration = "
                                    + durationStr
                                    + ", currentPosition " + currentPositionStr
                                    + ", bufferPercentage = " + bufferPercentage + ", playingTime = " + playingTime + ", progress = " +
                                    progress);

                    Message message = new Message();
                    message.what = MSG_UPDATE_PROGRESS;
                    OnlinePlayInfo playInfo = new OnlinePlayInfo(progress, currentPositionStr, durationStr, bufferPercentage, speedStr);
                    message.obj = playInfo;
                    messageHandler.sendMessage(message);
                }
            }
        };
        progressExecutor = new ScheduledThreadPoolExecutor(1);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts are handled.
            if (intent == null || !TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                //如果action为空，或者action不为ConnectivityManager.CONNECTIVITY_ACTION直接返回
                return;
            }

            boolean[] netState = AppUtils.getNetworkStatus(context);
            // Nothing happens after earlier consent or on Wi-Fi. Otherwise a playing video is
            // paused as a user pause, and on a non-Wi-Fi network the warning offers to continue;
            // with no network or an idle player, no dialog appears.
            if (hasUserInteracted) {
                return;
            }
            if (netState[0]) {
                if (netState[1]) {
                    return;
                }
            }
            Logger.info(tag, " network isAvailable " + netState[0] + ", wifi = " + netState[1]);
            // 正在播放视频时才处理
            if (player != null && player.isPlaying()) {
                // 暂停播放
                togglePlayback(true);

                if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                    messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                }
            } else {
                return;
            }
            // 弹出提示
            if (netState[0] && !netState[1]) {
                showNetworkWarning(netState, controlClickListener);
            }

        }
    };

    /**
     * Continue button of the receiver's warning: resumes, remembers consent, and restarts the hide
     * timer.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayback(true);
            hasUserInteracted = true;

            if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
            }
        }
    };

    /**
     * Continue button for the big play button: remembers consent and runs startPlaying.
     */
    private View.OnClickListener startPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasUserInteracted = true;

            startPlaying();
        }
    };

    /**
     * Continue button for the bottom play button and the double tap: remembers consent and toggles
     * playback.
     */
    private View.OnClickListener pausePlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasUserInteracted = true;
            togglePlayback(true);
            if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
            }
        }
    };

    /**
     * Bottom play button: same rules as the double tap. Consent or Wi-Fi toggles at once; a
     * stopped video on another network or with no network gets the warning first.
     */
    private void startPlayingOrWarn() {
        if (hasUserInteracted) {
            togglePlayback(true);
            if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
            }
        } else {
            if (isPlaybackStopped()) {
                boolean[] netState = AppUtils.getNetworkStatus(getActivityContext());
                if (netState[0] && netState[1]) {
                    togglePlayback(true);
                    if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                    }
                } else {
                    showNetworkWarning(netState, pausePlayClickListener);
                }
            } else {
                togglePlayback(true);
                if (bottomGroup != null && bottomGroup.getVisibility() == View.VISIBLE) {
                    messageHandler.removeMessages(MSG_HIDE_CONTROLS);
                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
                }
            }
        }
    }

    /**
     * A single "remove favourite" entry; selecting it asks the presenter to remove the favourite
     * for this lesson.
     */
    private void showFavouriteDialog() {
        if (favouriteDialog == null) {
            favouriteDialog = new BottomPopupWindow(this);
            favouriteDialog.setItems(new BottomPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(CharSequence text, int position) {
                    AccountPresenter viewModel = getViewModel();
                    if (viewModel != null) {
                        viewModel.removeFavourite(lessonId);
                    }

                }
            }, "取消收藏");
        }
        favouriteDialog.show();
    }
}

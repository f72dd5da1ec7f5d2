/*
 * Drives playback of a workout plan by stepping through a list of timed segments and building one
 * controller per segment type. A one-second scheduled tick advances a shared clock (currentTime,
 * elapsedTime) and reports per-mille progress and remaining time to the view, while a looping
 * MediaPlayer plays background music whose state is tracked in bgmState. start() must run first:
 * it copies the plan's segments, computes their start offsets, creates the player and timer, and
 * loads the first segment. Segment controllers call back through SegmentListener to advance, hold
 * or restart the clock, and appended segments open a new progress window that begins at the
 * previous total. When the last segment ends, finishPlan builds a training record, saves it to the
 * local database and hands it to the view.
 */
package com.pelrorex.tryfits.common.play.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrorex.tryfits.common.data.RequestDatas.FeedbackData;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserShuffleMoment;
import com.pelrorex.tryfits.common.data.commonDatas.MusicVolumeData;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.play.control.TextureVideoViewWithIjk;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.control.segment.AudioSegmentControl;
import com.pelrorex.tryfits.common.play.control.segment.BaseSegmentControl;
import com.pelrorex.tryfits.common.play.control.segment.RestSegmentControl;
import com.pelrorex.tryfits.common.play.control.segment.SegmentListener;
import com.pelrorex.tryfits.common.play.control.segment.TimedAudioControl;
import com.pelrorex.tryfits.common.play.control.segment.TimedSegmentControl;
import com.pelrorex.tryfits.common.play.control.segment.TrainCountControl;
import com.pelrorex.tryfits.common.play.control.segment.VideoSegmentControl;
import com.pelrorex.tryfits.common.play.control.segment.VideoSegmentControl2;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;
import com.pelrorex.tryfits.common.utils.WeakHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for MediaPlayer events and for every segment controller it creates, so
 * all callbacks land on the shared fields below.
 */
public class PlayControlPresenter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, PlayContract.PresenterView, SegmentListener {
    private static final String TAG = "PlayControlPresenter";
    private PlayContract.Presenter view;
    private VideoPlayerHolder videoView;
    private Plan plan;
    private String lessonId;
    private ArrayList<TimerSegment> segments;

    private Context context;

    /**
     * Holds TIMER_STARTED while running, TIMER_PAUSED after a system pause, or BGM_ON_PAUSED after
     * a user-click pause; only the click value blocks a non-click resume.
     */
    private int presenterState = STATE_INIT;
    /**
     * Holds TIMER_STARTED, TIMER_PAUSED or WAIT_USER_TOP; startTimer does nothing while it equals
     * TIMER_STARTED, so repeated starts are harmless.
     */
    private int timerState = STATE_INIT;
    /**
     * Tracks the background player: preparing, prepared, started, one of three paused variants, or
     * error.
     */
    private int bgmState = STATE_INIT;

    private TimerTask task;
    private ScheduledThreadPoolExecutor executor;
    /**
     * Stays null until the first startTimer; afterwards a cancelled future tells startTimer to
     * schedule again with a one-second delay.
     */
    private ScheduledFuture<?> future;
    private long startTime; // 开始计时的时间
    /**
     * Index of the plan window shown by the view; appendSegments increments it, and
     * finishPlan(false) offers feedback only while it is -1.
     */
    private int planIndex = -1;
    /**
     * 当前动作片段
     */
    private int segmentPosition = 0;

    /**
     * 片段起始时间
     */
    private long[] segmentStarts;
    /**
     * 动作总时间
     */
    private long totalDuration = -1;
    /**
     * 当前动作起始偏移量
     */
    private long startOffset = 0;
    /**
     * 当前的播放时间
     */
    private long currentTime = 0;
    /**
     * 运动时间
     */
    private long elapsedTime = 0;

    private MediaPlayer mediaPlayer = null;
    private BaseSegmentControl segmentControl = null;
    private MusicVolumeData musicVolumeData;
    /**
     * Music position saved by pauseMedia; a nonzero value makes restartMedia seek instead of
     * reloading the track, and a seek or prepare sets it back to 0.
     */
    private int mediaPauseProgress = 0;
    /**
     * True while the current segment holds the clock until the user acts; resume and skip paths
     * then leave the timer stopped.
     */
    private boolean awaitingUserAction = false;
    private UserShuffleMoment currentMoment;
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss");
    static {
        // Formatting in UTC makes a millisecond count print as a plain duration with no local
        // offset, e.g. 45000 prints "00:45"; minutes wrap after an hour, so 3661000 prints
        // "01:01".
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Several constants share values across groups (TIMER_STARTED and BGM_STARTED are both 103,
     * TIMER_PAUSED and BGM_PAUSED are both 105, WAIT_USER_TOP and BGM_PAUSED_SEGMENT are both
     * 106), so comparisons between groups match by number.
     */
    private final static int STATE_INIT = 100;
    private final static int TIMER_BEGIN = 100;
    private final static int TIMER_STARTED = 103;
    private final static int TIMER_PAUSED = 105;
    private final static int WAIT_USER_TOP = 106;

    /**
     * These values are used only in bgmState, apart from BGM_ON_PAUSED, which presenterState also
     * takes after a user-click pause.
     */
    private final static int BGM_PREPARING = 101;
    private final static int BGM_PREPARED = 102;
    private final static int BGM_STARTED = 103;
    private final static int BGM_PAUSED = 105;
    private final static int BGM_ERROR = -110;
    private final static int BGM_ON_PAUSED = 104;
    private final static int BGM_PAUSED_SEGMENT = 106;

    /**
     * Values of TimerSegment.getType(); reset() chooses a controller from them, and finishPlan and
     * publishRestSegments filter on them.
     */
    private final static int TYPE_SKELETON = 0;
    private final static int TYPE_VIDEO_QUESTION = 1;
    private final static int TYPE_TIMED_ACTION = 2;
    private final static int TYPE_COUNTER = 3;
    private final static int TYPE_TIMED_REST = 4;
    private final static int TYPE_SEGMENT_REST = 5;
    private final static int TYPE_TIMEUP = 6;
    private final static int TYPE_SHOW_MOMENTS = 7;
    private final static int TYPE_TIMED_AUDIO = 8;


    @SuppressLint("HandlerLeak")
    private WeakHandler progressHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves the clock forward by 1000 and shows progress within the current
            // window, which runs from startOffset to totalDuration.
            if (msg.what == TIMER_BEGIN) {
                if (view != null) {
                    // The check skips the window before computeSegmentTimes has run (-1), and it
                    // skips an empty window, whose duration would be zero in the division below.
                    if (totalDuration != -1 && totalDuration != startOffset) {
                        currentTime += 1000;
                        elapsedTime += 1000;
                        long timeRemaining = totalDuration - currentTime;
                        long time = currentTime - startOffset;
                        long duration = totalDuration - startOffset;
                        if (timeRemaining >= 0) {
                            // Per-mille progress: startOffset 0, totalDuration 60000 and
                            // currentTime 15000 give 250, and the remaining 45000 shows as
                            // "00:45"; once time runs past the end, the clock still counts but
                            // nothing is shown.
                            long progress = time * 1000 / duration;
                            view.showTime(planIndex, (int) progress, formatTime(timeRemaining));
                        }
                    }
                }
            }
        }
    };

    private String nextTitle = null;
    private String nextImgUrl = null;
    private String nextExtra = null;
    /**
     * Only feeds the timing log in seekToSegment.
     */
    private long lastTickTime = 0L;

    /**
     * Only stores its arguments; nothing plays until start() is called.
     */
    private PlayControlPresenter(Context context, PlayContract.Presenter view, TextureVideoViewWithIjk videoView, String lessonId, Plan plan, MusicVolumeData musicVolumeData,int planIndex) {
        this.context = context;
        this.lessonId = lessonId;
        this.videoView = videoView;
        this.plan = plan;
        this.view = view;
        this.musicVolumeData = musicVolumeData;
        this.planIndex = planIndex;
    }

    /**
     * 计划处理器
     */
    public static PlayControlPresenter create(Context context, PlayContract.Presenter view, TextureVideoViewWithIjk videoView, String lessonId, Plan plan, MusicVolumeData musicVolumeData,int planIndex) {
        return new PlayControlPresenter(context, view, videoView, lessonId, plan, musicVolumeData,planIndex);
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on an executor thread and only posts a message, so the clock and view
                // updates happen in the handler.
                progressHandler.sendEmptyMessage(TIMER_BEGIN);
            }
        };
        // Only the single tick task is ever scheduled on this executor.
        executor = new ScheduledThreadPoolExecutor(5);
    }

    /**
     * 初始化BGM平台
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // Prepare is attempted only when the data source was set, so a failed URL leaves the
        // player idle in BGM_PREPARING instead of throwing from prepareAsync.
        boolean sourceSet = false;
        try {
            String mp3Url = ResourceUrlUtil.resolveUrl(musicVolumeData.getUrl(), context);
            mediaPlayer.setDataSource(mp3Url);
            sourceSet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        bgmState = BGM_PREPARING;
        // Looping keeps the music playing for the whole workout; onPrepared starts it once the
        // view is ready.
        mediaPlayer.setLooping(true);
        float mMusicVolume = ResourceUrlUtil.percentToFloat(musicVolumeData.getmMusicVolume());
        mediaPlayer.setVolume(mMusicVolume, mMusicVolume);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        // With music turned off, the player is configured but never prepared; restartMedia does
        // nothing while music stays off.
        if (musicVolumeData.isMusicPlay() && sourceSet) {
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        if (timerState != TIMER_STARTED) {
            if (executor != null && task != null && future == null) {
                // First start: the first tick fires at once.
                future = executor.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS);
            } else if (future != null && future.isCancelled()) {
                // Restart after stopTimer: the first tick waits one second, so resuming does not
                // add an extra 1000 immediately.
                future = executor.scheduleAtFixedRate(task, 1, 1, TimeUnit.SECONDS);
            }
            timerState = TIMER_STARTED;
        }
    }

    /**
     * 暂停
     */
    private void stopTimer() {
        if (timerState == TIMER_STARTED && future != null) {
            // Cancelling stops future ticks, and removing queued TIMER_BEGIN messages drops a tick
            // already posted, so the clock does not advance after a pause.
            future.cancel(true);
            timerState = TIMER_PAUSED;
            if (progressHandler != null) {
                progressHandler.removeMessages(TIMER_BEGIN);
            }
        }
    }

    /**
     * 暂停播放的音乐
     */
    private void pauseMedia(@IntRange(from = 0, to = 2) int code) {
        Logger.info(TAG, "mCurrentBgmState  ON_PAUSED = " + (bgmState == BGM_ON_PAUSED) + ", PAUSED = " + (bgmState == BGM_PAUSED) + ",SEGMENT_PAUSED = " + (bgmState == BGM_PAUSED_SEGMENT));
        // A second pause is ignored so that the first saved position and pause reason survive;
        // e.g. a segment pause does not overwrite a user-click pause.
        if (bgmState == BGM_ON_PAUSED
                || bgmState == BGM_PAUSED
                || bgmState == BGM_PAUSED_SEGMENT) {
            return;
        }
        if (mediaPlayer != null) {
            try {
                // Only a playing player saves its position and changes state; a player still
                // preparing keeps its current bgmState.
                if (mediaPlayer.isPlaying()) {
                    mediaPauseProgress = mediaPlayer.getCurrentPosition();
                    Logger.info(TAG, " handlerMediaPause() mMediaPauseProgress = " + mediaPauseProgress);
                    mediaPlayer.pause();
                    // code 1 marks a user-click pause, code 2 a pause by a segment, and any other
                    // value a plain pause.
                    if (code == 1) {
                        bgmState = BGM_ON_PAUSED;
                    } else if (code == 2) {
                        bgmState = BGM_PAUSED_SEGMENT;
                    } else {
                        bgmState = BGM_PAUSED;
                    }
                }
            } catch (IllegalStateException e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    /**
     * 重新开始播放音乐
     */
    private void restartMedia(boolean isClick) {
        if (bgmState == BGM_STARTED) {
            return;
        }
        if (musicVolumeData.isMusicPlay()) {
            // A non-click resume must not undo a pause the user made by clicking; only
            // isClick=true restarts music from BGM_ON_PAUSED.
            if (!isClick && bgmState == BGM_ON_PAUSED) {
                return;
            }
            if (mediaPlayer != null) {
                float mMusicVolume = ResourceUrlUtil.percentToFloat(musicVolumeData.getmMusicVolume());
                Logger.info(TAG, " handlerMediaRestart() mMediaPauseProgress = " + mediaPauseProgress);
                // With a saved position, playback resumes in onSeekComplete; otherwise the track
                // is reloaded and onPrepared starts it.
                if (mediaPauseProgress != 0) {
                    mediaPlayer.setVolume(mMusicVolume, mMusicVolume);
                    mediaPlayer.seekTo(mediaPauseProgress);
                } else {
                    resetMediaPlayer(mMusicVolume);
                }
            }
        }
    }

    private void resetMediaPlayer(float mMusicVolume) {
        try {
            // reset() returns the player to idle, so the data source, volume and looping must all
            // be set again before preparing.
            mediaPlayer.reset();
            String url = ResourceUrlUtil.resolveUrl(musicVolumeData.getUrl(), context);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setVolume(mMusicVolume, mMusicVolume);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            Logger.error(TAG, "Mediaplay 状态错误 onDestroy " + e.toString());
        }
    }

    private void reset() {
        // A position past the end builds no controller; exactly size() ends the plan in the
        // else-branch below.
        if (segments != null && segments.size() > segmentPosition && segmentPosition >= 0) {
            TimerSegment timerSegment = segments.get(segmentPosition);
            nextTitle = null;
            nextImgUrl = null;
            nextExtra = null;
            Logger.info(TAG, "当前的 timerSegment = " + timerSegment);
            Integer type = timerSegment.getType();
            // A segment without a type stops playback with an exception here, before any
            // controller is chosen.
            if(type == null){
                throw new NullPointerException("Segment type is null");
            }
            switch (type) {
                case TYPE_SKELETON:
                    awaitingUserAction = false;
                    segmentControl = VideoSegmentControl2.create(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    break;
                case TYPE_VIDEO_QUESTION:
                    awaitingUserAction = false;
                    segmentControl = VideoSegmentControl.createSegment(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    break;
                case TYPE_TIMED_ACTION:
                    awaitingUserAction = false;
                    segmentControl = TimedSegmentControl.createSegment(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    break;
                case TYPE_COUNTER:
                    awaitingUserAction = false;
                    segmentControl = TrainCountControl.create(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    segmentControl.setVolume(musicVolumeData.getmCountVolume());
                    break;
                case TYPE_TIMED_REST:
                    // Looks ahead at most nine segments, and never at the last one, for the next
                    // timed action or counter to preview; e.g. position 2 of 20 checks indices 3
                    // to 11, and position 2 of 5 checks only index 3.
                    if (segmentPosition < segments.size() - 1) {
                        int min = Math.min(segments.size() - 1, segmentPosition + 10);
                        for (int i = segmentPosition + 1; i < min; i++) {
                            TimerSegment segment = segments.get(i);
                            Integer segmentType = segment.getType();
                            if (segmentType == TYPE_TIMED_ACTION || segmentType == TYPE_COUNTER) {
                                nextTitle = segment.getTitle();
                                nextImgUrl = segment.getImgUrl();
                                nextExtra = null;
                                DebugLog.logDebug("nextName =" + nextTitle);
                                break;
                            }
                        }
                    }
                    awaitingUserAction = false;
                    segmentControl = TimedAudioControl.create(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    // The plan title is shown here unless the view reports it has been saved.
                    if (view != null && !view.isSaved()) {
                        view.showTitle(plan.getId());
                    }
                    break;
                case TYPE_SEGMENT_REST:
                    // Types 5, 7 and 8 hold the clock at WAIT_USER_TOP until the user acts.
                    // onPrepare restarts it.
                    awaitingUserAction = true;
                    stopTimer();
                    timerState = WAIT_USER_TOP;
                    segmentControl = RestSegmentControl.createSegment(context, timerSegment, videoView, view, this);
                    break;
                case TYPE_TIMEUP:
                    // A time-up segment ends the plan at once and builds no controller, so later
                    // pause and resume calls have nothing to act on.
                    segmentControl = null;
                    finishPlan(true);
                    break;
                case TYPE_SHOW_MOMENTS:
                    segmentControl = null;
                    awaitingUserAction = true;
                    stopTimer();
                    timerState = WAIT_USER_TOP;
                    // Code 2 records that the music was paused by this segment rather than by the
                    // user.
                    pauseMedia(2);
                    publishRestSegments();
                    break;
                case TYPE_TIMED_AUDIO:
                    segmentControl = null;
                    awaitingUserAction = true;
                    stopTimer();
                    timerState = WAIT_USER_TOP;
                    segmentControl = AudioSegmentControl.createSegment(context, timerSegment, videoView, view, this,nextTitle,nextImgUrl,nextExtra);
                    break;
                default:
                    segmentControl = null;
                    Logger.info(TAG, "不是支持的 segment = " + timerSegment.toString());
                    break;
            }
        } else if (segments != null && segments.size() == segmentPosition) {
            finishPlan(true);
        }
        if (view != null) {
            // nextTitle is null for every type except a timed rest that found an upcoming action,
            // so the view gets null in all other cases.
            view.showMessage(nextTitle);
        }
    }

    private void finishPlan(boolean isLoad) {
        PlanTrains planTrain = new PlanTrains();
        long endTime = System.currentTimeMillis();
        // Feedback is offered once at least 40% of the total time was ticked; e.g. totalDuration
        // 600000 needs elapsedTime of at least 240000. Seeks do not add to elapsedTime.
        boolean isShowFeedback = elapsedTime >= 0.4f * totalDuration;
        Logger.info(TAG, "计时器结束!");
        Logger.info(TAG, "开启计时器时间： " + (endTime - startTime));
        planTrain.setStartTime(DateUtil.formatLong(startTime));
        planTrain.setFinishTime(DateUtil.formatLong(endTime));
        planTrain.setData(DateUtil.getEpochDay());
        // Without a plan, or below without segments, nothing is saved and the view is not
        // notified.
        if (plan == null) return;
        planTrain.setPlanId(plan.getId());
        planTrain.setPlanUpId(plan.getUpId());
        planTrain.setVersion(plan.getVersion());
        planTrain.setLessonId(lessonId);
        List<FeedbackData> planFeedDatas = new ArrayList<>();
        int planTime = 0;
        // Every segment adds to planTime, but only counter, timed-rest and segment-rest types get
        // a feedback entry.
        if (segments == null || segments.size() < 1) return;
        for (TimerSegment segment : segments) {
            if (segment.getType() == TYPE_COUNTER
                    || segment.getType() == TYPE_TIMED_REST
                    || segment.getType() == TYPE_SEGMENT_REST
                    ) {
                if (segment.getType() == TYPE_COUNTER) {
                    Integer segmentDuration = segment.getSegmentDuration();
                    Integer trainedCount = segment.getTrainedCount();
                    Integer bgmFrequency = segment.getBgmFrequency();
                    // Replaces the planned counting time with the time for counts done: duration
                    // 40000, target 10 and frequency 3000 give 10000, and 6 trained counts add
                    // 18000, for 28000.
                    int planCountSum = (segmentDuration - segment.getTargetCount() * bgmFrequency);
                    planTime += planCountSum;
                    if (trainedCount != null && trainedCount > 0) {
                        planTime += bgmFrequency * trainedCount;
                    }
                } else if (segment.getType() == TYPE_TIMED_REST) {
                    Integer rested = segment.getRested();
                    // A timed rest contributes its fixed part plus the rest actually taken; a
                    // segment rest (type 5) adds nothing to planTime.
                    planTime += (segment.getSegmentDuration() - segment.getDuration());
                    if (rested != null && rested > 0) {
                        planTime += rested;
                    }
                }
            } else {
                // Other types count their full scheduled duration and produce no feedback entry.
                planTime += segment.getSegmentDuration();
                continue;
            }
            // Feedback collected by submitFeedback is stored here for each counter and rest
            // segment.
            FeedbackData data = new FeedbackData(segment.getType(), segment.getActionId(), segment.getTrainedCount(), segment.getTargetCount(), segment.getRested(), segment.getDuration(), segment.getFeedback());
            planFeedDatas.add(data);
        }

        planTrain.setContent(new Gson().toJson(planFeedDatas));

        // The returned row id becomes the record's id before the view receives it.
        long index = GreenDaoManager.getInstance(context).savePlanTrains(planTrain);
        planTrain.setId(index);
        Logger.info(TAG, "添加了 训练 = " + index);
        // Finishing or running to the end always opens the record view; exiting opens it only when
        // feedback is due and planIndex is still -1, and otherwise only refreshes.
        if (isLoad) {
            view.loadPlanTrain(planTrain, planTime, isShowFeedback);
        } else {
            if (isShowFeedback && planIndex == -1) {
                view.loadPlanTrain(planTrain, planTime, true);
            } else {
                view.refresh();
                Logger.info(TAG, "不跳转反馈页");
            }
        }
    }

    /**
     * Hands the view only the segment-rest entries, in plan order.
     */
    private void publishRestSegments() {
        if (segments != null && segments.size() > 0) {
            ArrayList<TimerSegment> rest = new ArrayList<>();
            for (TimerSegment segment : segments) {
                if (segment.getType() == TYPE_SEGMENT_REST) {
                    rest.add(segment);
                }
            }
            if (view != null) {
                view.updateSegments(lessonId, rest);
            }
        }
    }

    /**
     * Changes are applied to the player when it exists. Choosing a different track clears the saved
     * position, so the next restart loads the new track instead of seeking.
     */
    private void updateMusicVolume(@NonNull MusicVolumeData volumeData) {
        Logger.info(TAG, "返回的数据：" + volumeData.toString());
        Logger.info(TAG, "原本的数据是：" + this.musicVolumeData.toString());
        if (mediaPlayer != null) {
            if (volumeData.isMusicPlay()) {
                if (!TextUtils.isEmpty(this.musicVolumeData.getBgmId()) && !this.musicVolumeData.getBgmId().equals(volumeData.getBgmId())) {
                    mediaPauseProgress = 0;
                }
                float mMusicVolume = ResourceUrlUtil.percentToFloat(volumeData.getmMusicVolume());
                mediaPlayer.setVolume(mMusicVolume, mMusicVolume);
            } else {
                // Turning music off pauses it as a plain pause; the new settings are stored either
                // way.
                pauseMedia(0);
            }
        }
        // Replaced even when no player exists, so later restarts and counters use these settings.
        this.musicVolumeData = volumeData;
        if (segmentControl != null) {
            segmentControl.setVolume(volumeData.getmCountVolume());
        }
    }

    private String formatTime(long time) {
        // Takes milliseconds and relies on the UTC setting above.
        return TIME_FORMAT.format(time);
    }

    private void computeSegmentTimes() {
        long segmentStart = 0;
        totalDuration = 0;
        int length = segments.size();
        segmentStarts = new long[length];
        ArrayList<Integer> position = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Start offsets are running sums: durations [30000, 10000, 20000] give starts [0,
            // 30000, 40000] and a total of 60000; the total covers every segment, including
            // earlier appended ones.
            segmentStarts[i] = segmentStart;
            TimerSegment timerSegment = segments.get(i);
            segmentStart += timerSegment.getSegmentDuration();
            totalDuration += timerSegment.getSegmentDuration();
            // Only counters after the current position get waveform markers.
            if (timerSegment.getType() == TYPE_COUNTER) {
                if (i > segmentPosition) {
                    position.add(i);
                }
            }
        }

        Logger.info(TAG, "当前动作总时间：" + totalDuration);
        // Snaps the clock to the start of the current segment, dropping any drift from the ticks.
        if (segmentPosition < segmentStarts.length) {
            currentTime = segmentStarts[segmentPosition];
        }
        setSegmentList(position);
        Logger.info(TAG, "当前时间：" + currentTime);
        Logger.info(TAG, Arrays.toString(segmentStarts));
    }

    /**
     * 设置segment 起始标示
     * @param position position
     */
    private void setSegmentList(ArrayList<Integer> position) {
        // Each marker sits at the end of a counter, meaning the start of the next segment, scaled
        // to per-mille of the current window.
        List<Float> segmentList = new ArrayList<>();
        for (int i = 0; i < position.size(); i++) {
            int location = position.get(i);
            int segEnd = location + 1;
            // A counter that is the last segment has no following start and gets no marker.
            if (segmentStarts.length != segEnd) {
                // E.g. starts [0, 30000, 40000], total 60000, startOffset 0 and a counter at index
                // 1 give a marker at 40000 * 1000 / 60000, about 666.7.
                segmentList.add(((segmentStarts[segEnd] - startOffset) * 1000.0f / (totalDuration - startOffset)));
            }
        }
        if (view != null) {
            view.setWaveform(planIndex,segmentList);
        }
        Logger.info(TAG, "position = " + position.toString());
        Logger.info(TAG, "分割线：" + segmentList.toString());
    }

    private void appendSegments(@NonNull List<TimerSegment> data) {
        if (segments != null) {
            segments.addAll(data);
            if (data.size() > 0) {
                // The new window begins where the old total ended; e.g. an old total of 60000 plus
                // 30000 added gives startOffset 60000 and totalDuration 90000.
                startOffset = totalDuration;
                planIndex ++;
                computeSegmentTimes();
                if(view != null){
                    int progress = (int) ((currentTime - startOffset) * 1000 / (totalDuration - startOffset));
                    view.showTime(planIndex, progress, formatTime(totalDuration-currentTime));
                }
            }
            // Runs even when data is empty, so the call still advances to the next segment, or
            // finishes the plan at the last one.
            seekToSegment(-2);
            restartMedia(true);
        }
    }

    private void seekToSegment(@IntRange(from = -2) int position) {
        boolean isLoadExit = false;
        // -1 (the segment finished on its own) and -2 (advance requested) both step forward by
        // one; at the last index the plan finishes instead.
        if (position == -1 || position == -2) {
            if (segmentPosition < segments.size() - 1) {
                segmentPosition++;
            } else if (segmentPosition == segments.size() - 1) {
                isLoadExit = true;
            }
        } else {
            // An explicit index past the end keeps the current position, which is then reloaded
            // from its start.
            if (position <= segments.size() - 1) {
                segmentPosition = position;
            }
        }

        if (isLoadExit) {
            finishPlan(true);
        } else {
            // This value, and the ones computed below for the log, only feed the log and
            // lastTickTime.
            long segmentStart = segmentStarts[segmentPosition];
            Logger.info(TAG, "currentSegment =  " + segmentPosition + " ，current time = " + currentTime + " , 实际资源时间应为：" + segmentStart + "， 相差时间： " + (currentTime - segmentStart));
            long systemTime = System.currentTimeMillis();
            long segmentDuration = segmentPosition != 1 ? segmentStarts[segmentPosition] : 0;
            Logger.info(TAG, "system time = " + systemTime + ",  duration = " + (systemTime - lastTickTime) + ", 相差时间：" + (systemTime - lastTickTime - segmentDuration));
            lastTickTime = systemTime;
            // Jumping snaps the clock to the target segment's start, so progress follows the seek
            // and not the ticks.
            currentTime = segmentStart;
            if (segmentControl != null) {
                // The old controller is released before reset() builds the new one for
                // segmentPosition.
                segmentControl.release();
            }
            reset();
            if (segmentControl != null) {
                // onIdle is called after every seek except a natural finish (-1).
                if (position != -1) {
                    segmentControl.onIdle();
                }
            }
        }
    }

    private void pausePlayback(boolean isClick) {
        // Stops the clock first, then music (code 1 for a click, 0 otherwise), then the segment
        // controller.
        stopTimer();
        pauseMedia(isClick ? 1 : 0);
        Logger.info(TAG, " mISegmentControl = " + (segmentControl != null) + ", segment onPause = " + (segmentControl != null && !segmentControl.isPaused()));
        if (segmentControl != null) {
            if (!segmentControl.isPaused()) {
                segmentControl.pause();
            }
        }
    }

    private void resumePlayback(boolean isClick) {
        if (segmentControl != null) {
            // Music and clock restart only when the controller was actually paused, so resuming an
            // unpaused segment does not restart them.
            if (segmentControl.isPaused()) {
                restartMedia(isClick);
                // Segments waiting for the user keep the clock stopped until onPrepare.
                if (!awaitingUserAction) {
                    startTimer();
                }
            }
        }
        // resume() is called even when the controller was not paused.
        if (segmentControl != null) {
            segmentControl.resume();
        }
    }

    @Override
    public void start() {
        // Start time is recorded for the saved training record.
        startTime = System.currentTimeMillis();
        // The timer must exist before startTimer below.
        initTimer();
        segments = new ArrayList<>();
        // A copy is taken so that appended segments do not change the plan's own list.
        segments.addAll(plan.getContent());
        presenterState = TIMER_STARTED;
        computeSegmentTimes();
        initMediaPlayer();
        // The clock starts before reset() so that a first segment which waits for the user can
        // cancel it.
        startTimer();
        reset();
    }

    @Override
    public void onResume(boolean isClick) {
        Logger.info(TAG, "onResume  mCurrentPresenterState  onResume =  " + (presenterState != BGM_ON_PAUSED) + ", isClick = " + isClick);
        // A user-click pause (BGM_ON_PAUSED) can only be undone by a click; a system resume is
        // ignored.
        if (presenterState == BGM_ON_PAUSED && !isClick) {
            return;
        }
        resumePlayback(isClick);
        presenterState = TIMER_STARTED;
        if (!(view == null || !view.isReady())) {
            view.hideLoading();
        }

    }

    @Override
    public void onPause(boolean isClick) {
        Logger.info(TAG, "onPause mCurrentPresenterState onPause = " + (presenterState == TIMER_STARTED));
        if (presenterState != TIMER_STARTED) {
            return;
        }
        // The click state blocks a later system resume; while paused, a second onPause is ignored.
        presenterState = isClick ? BGM_ON_PAUSED : TIMER_PAUSED;
        pausePlayback(isClick);

        if (view == null || !view.isReady()) {
            return;
        }
        view.showLoading();
    }

    @Override
    public void finishTraining() {
        // Both finish paths do nothing after onDestroy has cleared the view.
        if (view != null) {
            finishPlan(true);
        }
    }

    @Override
    public void exitTraining() {
        if (view != null) {
            // Passing false lets finishPlan only refresh instead of opening the record view.
            finishPlan(false);
        }
    }

    @Override
    public void onDestroy() {
        // Any exception during teardown is only logged, so the later release steps are skipped
        // once one fails.
        try {
            if (videoView != null) {
                videoView.stop();
            }
            // Dropping queued ticks before clearing the view stops a pending tick from updating a
            // view that is going away.
            if (progressHandler != null) {
                progressHandler.removeMessages(TIMER_BEGIN);
                progressHandler = null;
            }
            if (view != null) {
                view = null;
            }

            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    Logger.error(TAG, "Mediaplay 状态错误 onDestroy " + ex.toString());
                }
                mediaPlayer.release();
            }
            if (future != null) {
                future.cancel(true);
            }
            if (executor != null && task != null) {
                executor.remove(task);
                // shutdownNow stops the executor for good; start() would have to create a new one.
                executor.shutdownNow();
                executor = null;
                task = null;
            }
            if (segments != null) {
                segments.clear();
                segments = null;
            }
            if (segmentControl != null) {
                segmentControl.release();
            }
            if (context != null) {
                context = null;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex.toString());
        }
    }

    @Override
    public void skipToPrevious() {
        Integer skipLast = segments.get(segmentPosition).getSkipLast();
        // A missing target or -1 means there is no previous segment, and the call does nothing.
        if (skipLast == null || skipLast == -1) return;
        seekToSegment(skipLast);
        // Passing true restarts music even after a user-click pause.
        restartMedia(true);
        if (!awaitingUserAction) {
            startTimer();
        }
    }

    @Override
    public void skipToNext() {
        Integer skipNext = segments.get(segmentPosition).getSkipNext();
        if (skipNext == null || skipNext == -1) return;
        seekToSegment(skipNext);
        restartMedia(true);
        if (!awaitingUserAction) {
            startTimer();
        }
    }

    @Override
    public void requestVolumeData() {
        if (view != null) {
            view.setVolumeData(musicVolumeData);
        }
    }

    @Override
    public void requestSegments() {
        if (view != null) {
            // Passes the presenter's own list, which also holds any appended segments.
            view.setSegmentList(segments);
        }
    }

    @Override
    public void setMoment(UserShuffleMoment moment) {
        if (view != null) {
            // A null moment is ignored and leaves the previous currentMoment in place.
            if (moment != null) {
                currentMoment = moment;
                view.showMoment(moment);
            }
        }
    }

    @Override
    public void toggleLike() {
        if (currentMoment != null && view != null) {
            // Toggling flips the liked state and updates the count through updateLike.
            if (currentMoment.isLiked()) {
                view.showImage(currentMoment.get_id());
                updateLike(false);
            } else {
                view.showSubtitle(currentMoment.get_id());
                updateLike(true);
            }
        }
    }

    @Override
    public void updateLike(boolean like) {
        if (view != null && currentMoment != null) {

            Integer count = currentMoment.getLikeCount();
            if (like) {
                // Liking with no count sets it to 1; unliking with no count leaves it null.
                currentMoment.setLikeCount(count != null ? count + 1 : 1);
            } else if (count != null) {
                currentMoment.setLikeCount(count - 1);
            }
            currentMoment.setLiked(like);
            String likeCount = "";
            if (currentMoment.getLikeCount() != null) {
                // A zero or missing count shows as an empty label, e.g. unliking at count 1 gives
                // 0 and "".
                if (currentMoment.getLikeCount() != 0) {
                    likeCount = currentMoment.getLikeCount() + "";
                }
            }
            view.setFavorite(likeCount, like);
        }
    }

    @Override
    public void nextSegment() {
        seekToSegment(-2);
        if (!awaitingUserAction) {
            startTimer();
        }
    }

    @Override
    public void submitFeedback(int percent) {
        // The percentage is stored on the current segment before advancing, so finishPlan includes
        // it.
        segments.get(segmentPosition).setFeedback(percent);
        seekToSegment(-2);
        if (!awaitingUserAction) {
            startTimer();
        }
    }

    @Override
    public void setMusicVolumeData(@NonNull MusicVolumeData mVolumeData) {
        updateMusicVolume(mVolumeData);
    }


    @Override
    public void addSegments(List<TimerSegment> segments) {
        appendSegments(segments);
    }

    @Override
    public boolean isPlaying() {
        // True only while presenterState is TIMER_STARTED; isActive uses the same test.
        return presenterState == TIMER_STARTED;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.info(TAG, "bgm onPrepared");
        bgmState = BGM_PREPARED;
        // If the view is not ready, the player stays prepared but silent until the next
        // restartMedia reloads it.
        if (view != null && view.isReady()) {
            mediaPlayer.start();
            bgmState = BGM_STARTED;
            mediaPauseProgress = 0;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.info(TAG, "bgm  onCompletion");
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Playback starts here after every seek, and the only seeks come from restartMedia, whose
        // resume therefore finishes in this callback.
        mediaPlayer.start();
        bgmState = BGM_STARTED;
        mediaPauseProgress = 0;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.info(TAG, "(what = + " + what + " , extra = " + extra + ")");
        bgmState = BGM_ERROR;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepare() {
        Logger.info(TAG, "onPrepare");
        // Restarts a clock held by a waiting segment; a clock paused by the user is left alone.
        if (timerState == WAIT_USER_TOP) {
            startTimer();
        }
        presenterState = TIMER_STARTED;
    }

    @Override
    public void onFinish() {
        // Advances with -1, so the next controller does not get onIdle.
        seekToSegment(-1);
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume");
    }

    @Override
    public void onReset() {
        Logger.info(TAG, "onReset");
        // A segment reset pauses as a non-click pause, so a later system resume can continue it.
        pausePlayback(false);
        if (!(view == null || !view.isReady())) {
            view.showLoading();
        }
    }

    public void onSegmentLoading() {

    }

    @Override
    public boolean isActive() {
        return presenterState == TIMER_STARTED;
    }

    public void onSegmentLoaded() {

    }
}

/*
 * Counts repetitions to a beat whose period is the segment's bgmFrequency in milliseconds. create
 * fills the shared instance, and startSegment builds the beat task and executor without scheduling
 * them. playAudioList plays the start audio, and the first main player completion after it sets
 * hintDone and starts the beats unless paused. Each beat runs on the WeakHandler: it starts a due
 * hint, plays a count sound or beep when no hint is sounding, and advances trainCount. It then
 * updates trained count and progress, and reports finish one beat after the target. The video
 * restarts on each completion, so it loops.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.data.ResponseDatas.TrainHint;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract.Presenter;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;
import com.pelrorex.tryfits.common.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 训练围观的视频控制，按节拍计数并播放提示音
 */
public class TrainCountControl extends BaseSegmentControl
{

    private static final String TAG3 = "TrainSegmentControl";

    /**
     * Beat message code; cancelTick removes pending beats by it.
     */
    private static final int MSG_TICK = 0;

    private static final int MSG_RESERVED = 1;

    private static final int BEEP_RES_ID = R.raw.beepbeep;

    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_TICK:
                {

                    // 如果Listener已不在活动状态，则重置并退出
                    if (listenerRef != null && listenerRef.get() != null && !listenerRef.get().isActive())
                    {
                        Logger.info(TAG3, "错误的状态，本来是暂停状态，应该暂停。");
                        listenerRef.get().onReset();
                        return;
                    }

                    boolean isStartHint = false;
                    // 控制音频的播放
                    if (hints != null && hints.size() > 0)
                    {
                        TrainHint trainHint = hints.get(0);
                        // Exact equality on the head hint only: with bgmFrequency 1000, startAt
                        // 3000 fires when trainCount is 3, on the fourth beat. startAt values
                        // therefore need to be ascending multiples of the beat.
                        if (trainHint != null
                            && trainHint.getStartAt()
                            == (trainCount) * segment.getBgmFrequency())
                        {
                            hints.remove(trainHint);

                            // 记录提示开始时间和时长
                            hintStartMs = System.currentTimeMillis();
                            hintDurationMs = trainHint.getDuration();

                            Logger.info(TAG3, "播放开始准备：" + System.currentTimeMillis() + "，视频本身时长 ： " + trainHint.getDuration());
                            playAudio(trainHint.getUrl(), false);
                            isStartHint = true;
                        }
                    }

                    Logger.info(TAG3, "userTrainCount = " + (trainCount + 1) + ", isStartHint = " + isStartHint);
                    // 提示音结束二十毫秒后才播放计数音
                    if (!isStartHint && System.currentTimeMillis() - hintStartMs > hintDurationMs + 20)
                    {
                        // In reps mode the next rep's count sound plays only while reps remain, so
                        // the finishing beat is silent; in beep mode every beat beeps, the
                        // finishing one included.
                        if (countByReps)
                        {
                            if (trainCount < segment.getTargetCount())
                            {
                                playRawAtVolume(trainCount + 1, false); // 播放音频
                            }
                        }
                        else
                        {
                            playRawAtVolume(BEEP_RES_ID, false); // 播放嘟声
                        }
                    }

                    // Raised after the sounds, which is why they use trainCount + 1, the rep this
                    // beat completes.
                    trainCount++;

                    // 更新已训练次数和进度
                    if (trainCount <= segment.getTargetCount())
                    {
                        if (segment.getTrainedCount() != null)
                        {
                            if (segment.getTrainedCount() <= trainCount)
                            {
                                segment.setTrainedCount(trainCount);
                            }
                        }
                        else
                        {
                            segment.setTrainedCount(trainCount);
                        }

                        if (viewRef.get() != null)
                        {
                            viewRef.get().setProgressHint(trainCount + "/" + segment.getTargetCount());
                        }
                    }

                    // 验证是否结束
                    if (trainCount == segment.getTargetCount() + 1)
                    {
                        if (listenerRef != null && listenerRef.get() != null)
                        {
                            listenerRef.get().onFinish();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private volatile static TrainCountControl sInstance;

    private TrainCountControl(Context context)
    {
        super(context);
    }

    public static TrainCountControl getInstance(Context context)
    {
        if (sInstance == null)
        {
            // The lock is TimedAudioControl.class, the same monitor TimedAudioControl.getInstance
            // uses.
            synchronized (TimedAudioControl.class)
            {
                if (sInstance == null) sInstance = new TrainCountControl(context);
            }
        }

        return sInstance;
    }

    /**
     * Reconfigures the shared instance and starts the segment immediately; the strings pass
     * unchanged to setAudioSources.
     */
    public static BaseSegmentControl create(
        Context context,
        TimerSegment segment,
        VideoPlayerHolder control,
        Presenter view,
        SegmentListener listener,
        String a, String b, String c
    )
    {
        BaseSegmentControl segmentControl = getInstance(context)
            .setSegment(segment)
            .setControl(control)
            .setView(view)
            .setAudioSources(a, b, c)
            .setListener(listener);
        segmentControl.startSegment();

        return segmentControl;
    }

    @Override
    protected void startSegment()
    {
        super.startSegment();
        // Only builds the beat task and executor; scheduling waits for the start audio to
        // complete.
        resumePlayback();
    }

    private List<TrainHint> hints;
    /**
     * True when the segment's unit value is 0; it selects count sounds over beeps.
     */
    private boolean countByReps;
    private ScheduledFuture<?> scheduledTick;

    // 创建节拍任务和线程池
    private void resumePlayback()
    {
        tickTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // 每个节拍执行一次
                handler.sendEmptyMessage(MSG_TICK);
            }
        };

        if (executor == null) executor = new ScheduledThreadPoolExecutor(5);
    }

    @Override
    protected void attachListeners()
    {
        if (mainPlayer != null)
        {
            mainPlayer.setOnPreparedListener(this);
            mainPlayer.setOnCompletionListener(this);
            mainPlayer.setOnErrorListener(this);
            mainPlayer.setOnSeekCompleteListener(this);
        }

        if (secondaryPlayer != null)
        {
            secondaryPlayer.setOnPreparedListener(this);
            secondaryPlayer.setOnCompletionListener(this);
            secondaryPlayer.setOnErrorListener(this);
            secondaryPlayer.setOnSeekCompleteListener(this);
        }
    }

    @Override
    protected void prepareControl()
    {
        VideoPlayerHolder control = controlRef.get();
        control.reset();
        control.setFirstFrameListener(null);
        control.setStateListener(this);

        // A loop start is set only for video type 1 with a non-empty loop argument.
        boolean videoSpeedControl = segment.getVideoType() != null
            && segment.getVideoType() == 1
            && !TextUtils.isEmpty(segment.getLoopArgu());

        control.setFlipHorizontal(segment.isVideoMirror());
        // Speed is bgmFrequency over videoFrequency as a string: 1000 and 1250 give "0.8".
        control.setPlaySpeed("" + segment.getBgmFrequency().floatValue() / segment.getVideoFrequency().floatValue());
        if (videoSpeedControl)
        {
            control.setLoopStart(segment.getLoopArgu());
        }

        control.setPath(ResourceUrlUtil.resolveUrl(segment.getVideoUrl(), appContext));
        control.start();
    }

    @Override
    public void updateView()
    {
        if (viewRef != null && viewRef.get() != null && segment != null)
        {
            final Presenter view = viewRef.get();
            view.setControlsVisible(
                segment.isPauseable(),
                segment.getSkipNext() != -1,
                segment.getSkipLast() != -1,
                segment.isResumeCountDown()
            );
            view.setSegmentMode(3);
            view.setTitles(segment.getTitle(), segment.getSubtitle());
            view.setProgressHint("0/" + segment.getTargetCount());
        }
    }

    @Override
    protected void playAudioList()
    {
        if (segment != null)
        {
            // Cleared before the start audio plays, so the next main player completion is what
            // starts the beats. Without a start URL nothing here produces that completion.
            hintDone = false;
            if (segment.getStartUrl() != null) playAudio(segment.getStartUrl(), false);
        }
    }

    private boolean hintDone = false;
    private int trainCount = 0;
    private long hintDurationMs = 0;
    private long hintStartMs = 0;
    private TimerTask tickTask;
    private ScheduledThreadPoolExecutor executor;

    @Override
    protected void resetQueue()
    {
        if (hints != null) hints.clear();
        if (hints == null) hints = new ArrayList<>();

        trainCount = 0;
        hintDone = false;

        if (segment != null)
        {
            countByReps = segment.getUnitValue() != null && segment.getUnitValue() == 0;
            hints.addAll(segment.getHints());
        }
    }

    private void scheduleTick()
    {
        // The first schedule fires a beat at once; after a pause, the cancelled future is replaced
        // by one that waits a full beat first. A future still running is left alone.
        if (scheduledTick == null && executor != null)
            scheduledTick = executor.scheduleWithFixedDelay(tickTask, 0, segment.getBgmFrequency(), TimeUnit.MILLISECONDS);
        else //noinspection ConstantConditions
            if (executor != null && (scheduledTick != null && scheduledTick.isCancelled()))
                scheduledTick = executor.scheduleWithFixedDelay(tickTask, segment.getBgmFrequency(), segment.getBgmFrequency(), TimeUnit.MILLISECONDS);
    }

    private void cancelTick()
    {
        if (executor != null && scheduledTick != null)
        {
            scheduledTick.cancel(true);
            // Drops beats already posted but not yet handled, so none counts after pause.
            handler.removeMessages(MSG_TICK);
        }
    }

    @Override
    public void onIdle()
    {
        // Does not call super.onIdle; it only forwards onPrepare to the listener.
        if (listenerRef != null && listenerRef.get() != null) listenerRef.get().onPrepare();
    }

    @Override
    public void pause()
    {
        super.pause();
        cancelTick();
    }

    @Override
    public void resume()
    {
        super.resume();
        // Before the start audio ends, beats are started by onCompletion instead.
        if (hintDone) scheduleTick();
    }

    @Override
    public void release()
    {
        super.release();

        cancelTick();
        if (handler != null) handler.removeCallbacks(tickTask);
        if (hints != null)
        {
            hints.clear();
            hints = null;
        }

        if (tickTask != null) tickTask = null;
        // Clearing the future makes the next scheduleTick fire its first beat without delay.
        if (scheduledTick != null) scheduledTick = null;
        if (executor != null)
        {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (mainPlayer != null && mp == mainPlayer)
        {
            // Only the first completion after playAudioList starts the beats; later completions
            // change nothing.
            if (!hintDone)
            {
                hintDone = true;
                if (!isPaused()) scheduleTick();
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer)
    {
        super.onCompletion(iMediaPlayer);

        Logger.info(TAG3, "Train播放完成");
        // Restarts the video each time it ends, so it loops while beats are counted; the segment
        // ends through onFinish in the beat handler, not here.
        iMediaPlayer.start();
    }
}

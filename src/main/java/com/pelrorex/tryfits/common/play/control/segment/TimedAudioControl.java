/*
 * Counts elapsed seconds for a timed segment after its audio queue has played. create fills the
 * shared instance, and startSegment builds a one-second tick task and executor without scheduling
 * them. The segment's audio URLs play one after another on the main player. When a completion
 * finds the queue empty, the ticks get scheduled. Each tick runs on the WeakHandler: it advances
 * elapsedSeconds, records rested time, shows progress, starts due hints and reports finish one
 * tick after the duration. pause cancels ticks, and resume restarts them only once the queue is
 * done.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;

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

/**
 * 计时围观的音频等所有资源的管理类
 * 采用 ScheduledExecutorService 每秒一次更新进度
 * 暂停时取消调度，恢复时重新调度
 */
public class TimedAudioControl
    extends BaseSegmentControl
    implements AudioDataListener
{

    /**
     * Message code posted by the tick task; cancelTick drops pending ticks by this value.
     */
    private static final int TICK_WHAT = 1;

    /**
     * All tick logic runs in this handler, so elapsedSeconds, hints and the segment are changed on
     * the handler's thread rather than on executor threads.
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == TICK_WHAT)
            {
                // A fresh schedule fires at once, so counting starts at 1 immediately. Example:
                // with durationSeconds 30, ticks 1 to 30 show 1/30 to 30/30 and tick 31 reports
                // finish.
                elapsedSeconds++;

                // A durationSeconds of 0 comes from any duration under 1000 ms, since the division
                // truncates; it skips progress and rested time entirely.
                if (elapsedSeconds <= durationSeconds && durationSeconds > 0)
                {
                    // Rested is kept in milliseconds and only ever raised, so a larger value saved
                    // earlier survives a restart from zero.
                    if (segment.getRested() != null)
                    {
                        if (segment.getRested() <= elapsedSeconds * 1000)
                        {
                            segment.setRested(elapsedSeconds * 1000);
                        }
                    }
                    else
                    {
                        segment.setRested(elapsedSeconds * 1000);
                    }

                    viewRef.get().setProgressHint(elapsedSeconds + "/" + durationSeconds);
                }

                // 控制音频的播放
                if (hints != null && hints.size() > 0)
                {
                    // Only the head hint is checked and at most one starts per tick, so hints need
                    // ascending startAt. Example: startAt 5000 and 5400 are both due at second 5;
                    // the first plays on tick 5 and the second on tick 6.
                    TrainHint trainHint = hints.get(0);
                    if (trainHint != null && trainHint.getStartAt() / 1000 <= elapsedSeconds)
                    {
                        hints.remove(0);
                        playAudio(trainHint.getUrl(), false);
                        mainPlayer.start();
                    }
                }

                // Equality makes onFinish fire on exactly one tick; ticks after it do not call it
                // again.
                if (elapsedSeconds == durationSeconds + 1)
                {
                    // 该 segment 播放完成！
                    if (listenerRef != null && listenerRef.get() != null)
                    {
                        listenerRef.get().onFinish();
                    }
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private static volatile TimedAudioControl sInstance;

    private TimedAudioControl(Context context)
    {
        super(context);
    }

    /**
     * Double-checked lazy singleton on the volatile field; the first context passed is kept and
     * later ones are ignored.
     */
    public static TimedAudioControl getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (TimedAudioControl.class)
            {
                if (sInstance == null) sInstance = new TimedAudioControl(context);
            }
        }

        return sInstance;
    }

    /**
     * Reconfigures the shared instance for a new segment and starts it immediately, replacing the
     * previous segment's state on it.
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
        // Only builds the tick task and executor; ticks begin later from onCompletion or resume.
        pausePlayback();
    }

    @Override
    public void onAudioData(byte[] data)
    {

    }

    private List<TrainHint> hints;

    private List<String> audioUrls;

    private int elapsedSeconds = 0;

    private TimerTask tickTask;

    /**
     * Set once the audio queue has drained; resume checks it before restarting ticks.
     */
    private boolean finished = false;

    private int durationSeconds;

    private ScheduledThreadPoolExecutor executor;


    @Override
    protected void resetQueue()
    {
        if (audioUrls != null) audioUrls.clear();
        if (audioUrls == null) audioUrls = new ArrayList<>();

        if (hints != null) hints.clear();
        if (hints == null) hints = new ArrayList<>();

        finished = false;
        elapsedSeconds = 0;

        if (segment != null)
        {
            audioUrls.addAll(segment.getAudioUrls());
            hints.addAll(segment.getHints());
            // Duration arrives in milliseconds and is truncated to whole seconds: 4500 becomes 4.
            durationSeconds = segment.getDuration() / 1000;
        }
    }

    // 创建每秒的计时任务和线程池
    private void pausePlayback()
    {
        tickTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // 每秒执行一次
                handler.sendEmptyMessage(TICK_WHAT);
            }
        };

        // Created only if absent, so repeated starts reuse it until release shuts it down.
        if (executor == null) executor = new ScheduledThreadPoolExecutor(3);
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
        if (listenerRef != null && listenerRef.get() != null) listenerRef.get().onPrepare();

        VideoPlayerHolder control = controlRef.get();
        control.reset();
        // The video is configured and started only when the view reports isSaved; otherwise the
        // control is just reset.
        if (viewRef != null && viewRef.get().isSaved())
        {
            control.setFirstFrameListener(this);
            control.setStateListener(this);
            control.setFlipHorizontal(segment.isVideoMirror());
            control.setPath(ResourceUrlUtil.resolveUrl(segment.getVideoUrl(), appContext));
            control.start();
        }
    }

    private ScheduledFuture<?> scheduledTick;

    private void resumePlayback()
    {
        // A first schedule fires immediately. After cancelTick the future is cancelled, so the new
        // schedule waits one second before the next tick. A live, uncancelled future is left
        // alone, which avoids running a second periodic task.
        if (executor != null && scheduledTick == null)
        {
            scheduledTick = executor.scheduleWithFixedDelay(tickTask, 0, 1, TimeUnit.SECONDS);
        }
        else if (executor != null && scheduledTick.isCancelled())
        {
            scheduledTick = executor.scheduleWithFixedDelay(tickTask, 1, 1, TimeUnit.SECONDS);
        }
    }

    private void cancelTick()
    {
        if (scheduledTick != null)
        {
            // Cancelling alone would leave ticks already posted in the queue; removing TICK_WHAT
            // keeps one from counting after pause.
            scheduledTick.cancel(true);
            if (handler != null) handler.removeMessages(TICK_WHAT);
        }
    }

    @Override
    public void updateView()
    {
        if (viewRef != null && viewRef.get() != null)
        {
            final Presenter view = viewRef.get();
            view.setControlsVisible(
                segment.isPauseable(),
                segment.getSkipNext() != -1,
                segment.getSkipLast() != -1,
                segment.isResumeCountDown()
            );
            view.setSegmentMode(4);
            view.setTitles(segment.getTitle(), segment.getSubtitle());
            view.setProgressHint("0/" + durationSeconds);
            view.setCurrentTitle(segment.getTitle());
        }
    }

    @Override
    protected void playAudioList()
    {
        if (audioUrls != null && audioUrls.size() > 0)
        {
            String poll = audioUrls.get(0);
            audioUrls.remove(poll);

            playAudio(poll, false);
        }
    }

    @Override
    public void onIdle()
    {
        super.onIdle();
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
        // While the audio queue is still playing, the ticks are started by onCompletion instead of
        // here.
        if (finished) resumePlayback();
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

        if (audioUrls != null)
        {
            audioUrls.clear();
            audioUrls = null;
        }

        if (executor != null)
        {
            // shutdownNow ends the executor for good, so the null check in pausePlayback builds a
            // new one on the next start.
            executor.shutdownNow();
            executor = null;
        }

        if (tickTask != null) tickTask = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (mainPlayer != null && mainPlayer == mp)
        {
            // Each main player completion plays the next queued URL. The first completion with an
            // empty queue marks finished and starts ticks unless paused; in that case resume
            // starts them later.
            if (audioUrls != null && audioUrls.size() > 0) // 有值就判定播放音频, 否则标记完成
            {
                Logger.info("ISegmentControl", "播放一个声音结束！, 播放下一个 = " + audioUrls.get(0));
                String poll = audioUrls.remove(0);
                playAudio(poll, false);
            }
            else if (audioUrls != null && audioUrls.size() == 0 && !finished)
            {
                finished = true;
                if (!isPaused()) resumePlayback();
            }
        }
    }
}

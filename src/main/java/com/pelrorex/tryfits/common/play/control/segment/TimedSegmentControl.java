/*
 * Controls timed segments as a singleton. It plays the segment video through the holder and its
 * audio queue on the main player, but it ends the segment by counting time. A fixed-delay task on
 * a thread pool posts a tick message every 100 ms. The handler adds 100 to elapsed and calls the
 * listener's onFinish once elapsed reaches the segment duration plus 300 ms. pause cancels the
 * ticks and resume schedules them again, so paused time is not counted, and audio completions only
 * advance the queue.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;
import com.pelrorex.tryfits.common.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimedSegmentControl extends BaseSegmentControl {

    private static final int MSG_TICK = 1;

    @SuppressLint("StaticFieldLeak")
    private static volatile TimedSegmentControl instance;

    private List<String> audioQueue;

    private int elapsed = 0;
    /**
     * Ticks are counted, not clock time. A duration of 3000 finishes when elapsed reaches 3300, on
     * the 33rd tick. With the first tick at once and 100 ms spacing, that is about 3.2 s of
     * running time.
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TICK) {
                elapsed += 100;
                if (elapsed >= segment.getSegmentDuration() + 300) {
                    if (listenerRef != null && listenerRef.get() != null) {
                        Logger.info(TAG, "手动结束 previewSegment！");
                        listenerRef.get().onFinish();
                    }
                }
            }
        }
    };


    /**
     * Created once by initTimer and reused by later segments.
     */
    private ScheduledThreadPoolExecutor timerExecutor;
    private ScheduledFuture<?> timerFuture;
    /**
     * Rebuilt on every start by initTimer. The task only posts MSG_TICK, so elapsed is changed
     * where the handler runs, not on a pool thread.
     */
    private TimerTask timerTask;

    private TimedSegmentControl(Context context) {
        super(context);
    }

    public static TimedSegmentControl getInstance(Context context) {
        if (instance == null) {
            synchronized (TimedSegmentControl.class) {
                if (instance == null) {
                    instance = new TimedSegmentControl(context);
                }
            }
        }
        return instance;
    }

    public static BaseSegmentControl createSegment(
        Context context, TimerSegment segment, VideoPlayerHolder videoPlayerHolder,
        PlayContract.Presenter viewRef, SegmentListener listener, String introAudio, String hintAudio, String outroAudio) {
        BaseSegmentControl control = getInstance(context)
            .setSegment(segment)
            .setControl(videoPlayerHolder)
            .setView(viewRef)
            .setAudioSources(introAudio, hintAudio, outroAudio)
            .setListener(listener);
        control.startSegment();
        return control;
    }

    @Override
    protected void startSegment() {
        // The timer starts after the base sequence, whose resetQueue has already set elapsed to 0.
        super.startSegment();
        initTimer();
        startTimer();
    }

    private void initTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TICK);
            }
        };
        if (timerExecutor == null) {
            timerExecutor = new ScheduledThreadPoolExecutor(3);
        }
    }

    @Override
    protected void resetQueue() {
        if (audioQueue != null) {
            audioQueue.clear();
        }
        if (audioQueue == null) {
            audioQueue = new ArrayList<>();
        }
        // Each start counts from zero.
        elapsed = 0;
    }

    @Override
    public void pause() {
        super.pause();
        // Cancelling after the base pause stops the ticks, so elapsed stays fixed while paused.
        cancelTimer();
    }

    @Override
    public void resume() {
        super.resume();
        startTimer();
    }

    @Override
    public void release() {
        super.release();
        cancelTimer();
        if (audioQueue != null) {
            audioQueue.clear();
            audioQueue = null;
        }
    }

    private void startTimer() {
        // The first start ticks at once. After a cancel, timerFuture is still set but cancelled,
        // so the restart waits 100 ms before its first tick.
        if (timerExecutor != null && timerFuture == null) {
            timerFuture = timerExecutor.scheduleWithFixedDelay(timerTask, 0, 100, TimeUnit.MILLISECONDS);
        } else if (timerExecutor != null && timerFuture.isCancelled()) {
            timerFuture = timerExecutor.scheduleWithFixedDelay(timerTask, 100, 100, TimeUnit.MILLISECONDS);
        }
    }

    private void cancelTimer() {
        if (timerFuture != null) {
            // Removing queued MSG_TICK messages drops ticks posted just before the cancel, so none
            // are counted during the pause. timerFuture is kept so startTimer can tell that it was
            // cancelled.
            timerFuture.cancel(true);
            if (handler != null) {
                handler.removeMessages(MSG_TICK);
            }
        }
    }

    @Override
    protected void attachListeners() {
        if (mainPlayer != null) {
            mainPlayer.setOnPreparedListener(this);
            mainPlayer.setOnCompletionListener(this);
            mainPlayer.setOnSeekCompleteListener(this);
            mainPlayer.setOnErrorListener(this);
        }
    }

    @Override
    protected void prepareControl() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onPrepare();
        }
        // get() is used without a null check, so the holder must still be alive when a segment
        // starts. The holder is reset, and this control becomes its state listener before the
        // mirroring, the resolved video URL and start are applied.
        VideoPlayerHolder controlRef = this.controlRef.get();
        controlRef.reset();
        controlRef.setStateListener(this);
        controlRef.setFlipHorizontal(segment.isVideoMirror());
        controlRef.setPath(ResourceUrlUtil.resolveUrl(segment.getVideoUrl(), appContext));
        controlRef.start();
    }

    @Override
    public void updateView() {
        if (viewRef != null && viewRef.get() != null) {
            PlayContract.Presenter presenterRef = viewRef.get();

            presenterRef.setControlsVisible(
                segment.isPauseable(),
                segment.getSkipNext() != -1,
                segment.getSkipLast() != -1,
                segment.isResumeCountDown());
            presenterRef.setSegmentMode(2); // timer mode
            presenterRef.setTitles(segment.getTitle(), segment.getSubtitle()); // display an action group title
            // For example, a target count of 12 shows 0/12.
            presenterRef.setProgressHint("0/" + segment.getTargetCount());
            presenterRef.setCurrentTitle(segment.getTitle());
            // The intro audio string is passed as the message text.
            presenterRef.showMessage(introAudio); // introduction
        }
    }

    @Override
    protected void playAudioList() {
        if (segment != null && segment.getAudioUrls() != null) {
            audioQueue.addAll(segment.getAudioUrls());
            if (audioQueue.size() > 0) {
                playAudio(audioQueue.remove(0), false);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only advances the audio queue; an empty queue is just logged, since the timer ends this
        // segment.
        if (mainPlayer != null) {
            if (audioQueue != null && audioQueue.size() > 0) {
                Logger.info(TAG, "播放一个声音结束！, 播放下一个 = " + audioQueue.get(0));
                playAudio(audioQueue.remove(0), false);
            } else {
                if (audioQueue != null && audioQueue.size() == 0) {
                    Logger.info(TAG, "播放声音结束！");
                }
            }
        }
    }

}

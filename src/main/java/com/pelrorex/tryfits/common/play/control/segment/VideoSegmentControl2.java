/*
 * Plays one video segment with no timer or audio queue. create fills the shared instance and
 * starts it. prepareControl notifies the listener, then sets up and starts the video. The segment
 * finishes when the video completes.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract.Presenter;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSegmentControl2 extends BaseSegmentControl
{
    @SuppressLint("StaticFieldLeak")
    private static volatile VideoSegmentControl2 sInstance;

    private VideoSegmentControl2(Context context)
    {
        super(context);
    }

    /**
     * Double-checked lazy singleton; the first context passed is kept.
     */
    public static VideoSegmentControl2 getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (VideoSegmentControl2.class)
            {
                if (sInstance == null) sInstance = new VideoSegmentControl2(context);
            }
        }

        return sInstance;
    }

    /**
     * Reconfigures the shared instance and starts it immediately; the strings pass unchanged to
     * setAudioSources.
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
    public void startSegment()
    {
        super.startSegment();
    }

    @Override
    protected void attachListeners()
    {
        // Only the main player gets callbacks here.
        if (mainPlayer != null)
        {
            mainPlayer.setOnPreparedListener(this);
            mainPlayer.setOnCompletionListener(this);
            mainPlayer.setOnErrorListener(this);
            mainPlayer.setOnSeekCompleteListener(this);
        }
    }

    @Override
    protected void prepareControl()
    {
        // The listener hears onPrepare before the video is reset and started.
        if (listenerRef != null && listenerRef.get() != null) listenerRef.get().onPrepare();
        VideoPlayerHolder control = controlRef.get();
        control.reset();
        control.setStateListener(this);
        control.setFlipHorizontal(segment.isVideoMirror()); // 镜像
        control.setPath(ResourceUrlUtil.resolveUrl(segment.getVideoUrl(), appContext));
        control.start();
    }

    @Override
    public void updateView()
    {
        if (viewRef != null && viewRef.get() != null)
        {
            final Presenter view = viewRef.get();
            // Skip buttons show when the skip target is not -1; no titles or progress hint are set
            // for this mode.
            view.setControlsVisible(
                segment.isPauseable(),
                segment.getSkipNext() != -1,
                segment.getSkipLast() != -1,
                segment.isResumeCountDown()
            );
            view.setSegmentMode(0);
        }
    }

    @Override
    protected void playAudioList()
    {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer)
    {
        // Finish is reported only while both the video controller and the listener are still held.
        // super.onCompletion is not called, so the end of the video leads straight to onFinish.
        if (controlRef == null
            || controlRef.get() == null
            || listenerRef == null
            || listenerRef.get() == null)
        {
            return;
        }

        listenerRef.get().onFinish();
    }
}

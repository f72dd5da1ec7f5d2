/*
 * Controls video segments as a singleton. createSegment reconfigures the shared instance and runs
 * the base start sequence. That sequence shows video mode, starts the segment video in the holder
 * and plays the segment's audio URLs one after another on the main player. The segment is reported
 * finished when the main player completes with an empty queue, so its length follows the audio
 * rather than the video. The control registers itself with the holder for first-frame and state
 * callbacks, and its audio-data callback does nothing.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoSegmentControl extends BaseSegmentControl implements AudioDataListener {

  @SuppressLint("StaticFieldLeak")
  private static volatile VideoSegmentControl instance;
  private List<String> audioQueue;

  private VideoSegmentControl(Context context) {
    super(context);
  }

  public static VideoSegmentControl getInstance(Context context) {
    if (instance == null) {
      synchronized (VideoSegmentControl.class) {
        if (instance == null) {
          instance = new VideoSegmentControl(context);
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
  protected void resetQueue() {
    // The queue is cleared on each start, or created on first start and after release has set it
    // to null.
    if (audioQueue != null) {
      audioQueue.clear();
    }
    if (audioQueue == null) {
      audioQueue = new ArrayList<>();
    }
  }

  @Override
  protected void attachListeners() {
    if (mainPlayer != null) {
      mainPlayer.setOnPreparedListener(this);
      mainPlayer.setOnCompletionListener(this);
      mainPlayer.setOnErrorListener(this);
      mainPlayer.setOnSeekCompleteListener(this);
    }

  }

  @Override
  protected void prepareControl() {
    if (listenerRef != null && listenerRef.get() != null) {
      listenerRef.get().onPrepare();
    }
    // get() is used without a null check, so the holder must still be alive when a segment starts.
    VideoPlayerHolder controlRef = this.controlRef.get();
    controlRef.reset();
    // This control is registered as the holder's first-frame listener as well as its state
    // listener, both before the path is set and playback starts.
    controlRef.setFirstFrameListener(this);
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
      presenterRef.setSegmentMode(1); //video mode
      presenterRef.setCurrentTitle(segment.getTitle());
    }
  }

  @Override
  protected void playAudioList() {
    if (segment != null && segment.getAudioUrls() != null) {
      audioQueue.addAll(segment.getAudioUrls());
      // A finish is reported only through main-player completions, so it needs at least one queued
      // URL that actually plays.
      if (audioQueue.size() > 0) {
        playAudio(audioQueue.remove(0), false);
      }
    }
  }

  @Override
  public void release() {
    super.release();
    if (audioQueue != null) {
      audioQueue.clear();
      audioQueue = null;
    }
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    // Only completions of the main player count; others are ignored. After the last queued clip
    // completes, the listener's onFinish is called.
    if (mainPlayer != null && mediaPlayer == mainPlayer) {
      if (audioQueue != null && audioQueue.size() > 0) {
        playAudio(audioQueue.remove(0), false);
      } else {
        if (audioQueue != null && audioQueue.size() == 0) {
          if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onFinish();
          }
        }
      }
    }
  }

  @Override
  public void onAudioData(byte[] audioData) {

  }
}

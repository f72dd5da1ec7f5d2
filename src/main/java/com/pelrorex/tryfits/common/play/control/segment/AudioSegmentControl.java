/*
 * Controls audio-only segments as a singleton. createSegment reconfigures the shared instance and
 * runs the base start sequence. That sequence switches the presenter into audio mode, resets the
 * video holder and starts the segment's audio URLs on the main MediaPlayer. Each completion of the
 * main player plays the next queued URL until the queue is empty. Unlike the video control,
 * emptying the queue reports no finish.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract;

import java.util.ArrayList;
import java.util.List;

public class AudioSegmentControl extends BaseSegmentControl {

  @SuppressLint("StaticFieldLeak")
  private static volatile AudioSegmentControl instance;
  private List<String> audioQueue;

  private AudioSegmentControl(Context context) {
    super(context);
  }

  /**
   * The first caller's context is kept, reduced to its application context by the base
   * constructor; later contexts are ignored.
   */
  public static AudioSegmentControl getInstance(Context context) {
    if (instance == null) {
      synchronized (AudioSegmentControl.class) {
        if (instance == null) {
          instance = new AudioSegmentControl(context);
        }
      }
    }
    return instance;
  }

  /**
   * Every call returns the same shared instance, so starting a new audio segment replaces the
   * previous segment, holder, presenter and listener.
   */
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
  protected void attachListeners() {
    // Only the main player gets callbacks. Before the first clip plays it is null and nothing is
    // attached, so playRawMain and playUriMain call this again after creating the player.
    if (mainPlayer != null) {
      mainPlayer.setOnPreparedListener(this);
      mainPlayer.setOnCompletionListener(this);
      mainPlayer.setOnErrorListener(this);
      mainPlayer.setOnSeekCompleteListener(this);
    }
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
      presenterRef.setSegmentMode(8); //audio mode
      presenterRef.showTitle(segment.getTitle());
    }
  }

  @Override
  protected void prepareControl() {
    // The video holder is only reset here and is given no new path.
    if (controlRef != null && controlRef.get() != null) {
      controlRef.get().reset();
    }
  }

  @Override
  protected void playAudioList() {
    if (segment != null && segment.getAudioUrls() != null) {
      audioQueue.addAll(segment.getAudioUrls());
      if (audioQueue != null && audioQueue.size() > 0){
        playAudio(audioQueue.remove(0), false);
      }
    }
  }

  @Override
  protected void resetQueue() {
    // The queue is reused across segments: cleared when present, and created on first start or
    // after release has set it to null.
    if (audioQueue != null) {
      audioQueue.clear();
    }
    if (audioQueue == null) {
      audioQueue = new ArrayList<>();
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
    super.onCompletion(mediaPlayer);
    if (audioQueue != null && audioQueue.size() > 0) {
      playAudio(audioQueue.remove(0), false);
    }
  }
}

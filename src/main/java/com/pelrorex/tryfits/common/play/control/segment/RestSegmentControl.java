/*
 * Controls rest segments as a singleton. createSegment reconfigures the shared instance, without
 * audio sources, and runs the base start sequence, which puts the presenter in rest mode and
 * resets the video holder. Nothing in this class plays audio, runs a timer, attaches player
 * callbacks or reports a finish, so the segment's end is decided elsewhere.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract;

public class RestSegmentControl extends BaseSegmentControl {

  @SuppressLint("StaticFieldLeak")
  private static volatile RestSegmentControl instance;

  private RestSegmentControl(Context context) {
    super(context);
  }

  public static RestSegmentControl getInstance(Context context) {
    if (instance == null) {
      synchronized (RestSegmentControl.class) {
        if (instance == null) {
          instance = new RestSegmentControl(context);
        }
      }
    }
    return instance;
  }

  public static BaseSegmentControl createSegment(
      Context context, TimerSegment segment, VideoPlayerHolder videoPlayerHolder,
      PlayContract.Presenter viewRef, SegmentListener listener) {
    // Returns the same shared instance on every call, replacing the previous rest segment's
    // configuration.
    BaseSegmentControl control = getInstance(context)
        .setSegment(segment)
        .setControl(videoPlayerHolder)
        .setView(viewRef)
        .setListener(listener);
    control.startSegment();
    return control;
  }

  @Override
  protected void prepareControl() {
    if (controlRef != null && controlRef.get() != null) {
      controlRef.get().reset();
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
      presenterRef.setSegmentMode(5); //rest mode
    }

  }

  @Override
  protected void attachListeners() {

  }

  @Override
  protected void playAudioList() {

  }
}

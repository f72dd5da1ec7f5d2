/*
 * Drives a SimplePlayerView for callers. Each play call resets the view's player, gives it a new
 * source and starts it. A source is either a raw resource of the view's own package, addressed
 * through an android.resource URI, or a path resolved through ResourceUrlUtil. The volume,
 * listener and stop calls are forwarded only when a view is given. The class keeps no playback
 * state of its own; that state lives in the view passed to each call.
 */
package com.pelrorex.tryfits.common.play.control;

import android.net.Uri;
import android.support.annotation.FloatRange;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;

public class SimplePlayerControl {

  private static final String TAG = "SimplePlayerControl";

  private static volatile SimplePlayerControl instance;

  /**
   * Double-checked locking on the class, with the volatile field, gives one shared instance. The
   * unlocked first check skips synchronization once the instance exists.
   */
  public static SimplePlayerControl getInstance() {
    if (instance == null) {
      synchronized (SimplePlayerControl.class) {
        if (instance == null) {
          instance = new SimplePlayerControl();
        }
      }
    }
    return instance;
  }

  public void playRaw(SimplePlayerView view, @RawRes int rawId) {
    if (view == null || rawId == 0) {
      Logger.info(TAG, "非法的参数！ SimplePlayerView or rawId");
      return;
    }

    view.setPathMode(false);
    view.resetPlayer();
    Uri uri = Uri
        .parse("android.resource://" + view.getContext().getPackageName() + "/" + rawId);
    view.setVideoURI(uri);
    view.startPlayer();
  }

  public boolean playPath(SimplePlayerView view, String path) {
    return playPathFlag(view, path, false);

  }

  /**
   * Returns true when ResourceUrlUtil cannot resolve path; the unresolved path is then handed to
   * the view unchanged. A false result means the resolved path is playing.
   */
  public boolean playPathFlag(SimplePlayerView view, String path, boolean showTime) {
    if (view == null || TextUtils.isEmpty(path)) {
      Logger.info(TAG, "非法的参数！ SimplePlayerView or rawId");
      return false;
    }
    String realPath = ResourceUrlUtil.resolveUrl(path, view.getContext());
    boolean notFind = TextUtils.isEmpty(realPath);
    view.setPathMode(true);
    view.setShowTime(showTime);
    view.setRawData(-1);
    view.resetPlayer();
    view.setVideoPath(notFind ? path : realPath);
    view.startPlayer();
    return notFind;
  }

  public void setVolume(SimplePlayerView view, @FloatRange(from=0.0, to=1.0) float leftVolume, @FloatRange(from=0.0, to=1.0)  float rightVolume) {
    if (view != null) {
      view.setVolume(leftVolume, rightVolume);
    }
  }

  public void setLoadFinishListener(SimplePlayerView view, LoadFinishListener loadFinishListener) {
    if (view != null) {
      view.setLoadFinishListener(loadFinishListener);
    }
  }

  public void stopPlayback(SimplePlayerView view) {
    if (view != null) {
      view.stopPlay();
    } else {
      Logger.info(TAG, "非法的参数！ SimplePlayerView");
    }
  }
}

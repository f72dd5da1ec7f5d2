/*
 * Callbacks a segment control uses to report lifecycle changes and query activity.
 */
package com.pelrorex.tryfits.common.play.control.segment;

public interface SegmentListener {

  void onPrepare();

  void onFinish();

  void onPause();

  void onResume();

  boolean isActive();

  void onReset();

}

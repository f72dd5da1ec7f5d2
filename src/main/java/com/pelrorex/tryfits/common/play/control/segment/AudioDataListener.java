/*
 * Callback interface that delivers raw audio bytes through one method.
 */
package com.pelrorex.tryfits.common.play.control.segment;

public interface AudioDataListener {

  void onAudioData(byte[] data);
}

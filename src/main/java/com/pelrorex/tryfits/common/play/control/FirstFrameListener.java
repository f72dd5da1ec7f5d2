/*
 * Declares onFirstFrame, a single no-argument callback for implementers.
 */
package com.pelrorex.tryfits.common.play.control;

public interface FirstFrameListener {
    void onFirstFrame();
}

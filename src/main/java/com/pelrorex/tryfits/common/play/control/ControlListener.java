package com.pelrorex.tryfits.common.play.control;

/**
 * Reports a new size as width w and height h.
 */
public interface ControlListener {
    void onSizeChanged(int w, int h);
}

package com.pelrorex.tryfits.common.play.control;

/**
 * Reports a control action: what identifies the action, value carries its argument (-1 if none).
 */
public interface ControlListener {
    void onControlAction(int what, int value);
}

/*
 * A player control whose visibility can be toggled, which shows an alert title and reports user
 * actions to a ControlListener.
 */
package com.pelrorex.tryfits.common.play.ui;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.play.control.ControlListener;

public interface ControlsPanel extends PlayerControl {
    void setControlsVisible(boolean isVisible);

    void setAlertTitle(String text);

    void setListener(@NonNull ControlListener listener);
}

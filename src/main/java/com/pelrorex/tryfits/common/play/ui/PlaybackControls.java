/*
 * A player control that sets the title text and lock visibility.
 */
package com.pelrorex.tryfits.common.play.ui;

public interface PlaybackControls extends PlayerControl {
    void setTitleText(CharSequence title);

    void setLockVisible(boolean isVisible);
}

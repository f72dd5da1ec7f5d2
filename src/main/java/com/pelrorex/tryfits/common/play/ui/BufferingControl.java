/*
 * A player control that shows and hides buffering, enables previous/next buttons and hides
 * controls.
 */
package com.pelrorex.tryfits.common.play.ui;

public interface BufferingControl extends PlayerControl {
    void showBuffering();

    void hideBuffering();

    void setButtonsEnabled(boolean canPrevious, boolean canNext);

    void hideControls();

}

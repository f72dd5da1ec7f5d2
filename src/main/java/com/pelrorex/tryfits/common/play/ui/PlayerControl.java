package com.pelrorex.tryfits.common.play.ui;

import android.widget.RelativeLayout;

/**
 * Common base for the player's control widgets: each can be paused, resumed and supplies its own
 * layout params for placement.
 */
public interface PlayerControl {
    void pause();
    void resume();
    RelativeLayout.LayoutParams getControlLayoutParams();
}

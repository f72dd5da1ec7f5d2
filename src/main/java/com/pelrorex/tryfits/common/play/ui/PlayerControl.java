package com.pelrorex.tryfits.common.play.ui;

import android.widget.RelativeLayout;

/**
 * Common base for the player's control widgets: each can be shown, hidden and supplies its own
 * layout params for placement.
 */
public interface PlayerControl {
    void show();
    void hide();
    RelativeLayout.LayoutParams getControlLayoutParams();
}

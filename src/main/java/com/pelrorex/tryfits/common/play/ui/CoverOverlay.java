/*
 * A player control that adds a single call to show the cover.
 */
package com.pelrorex.tryfits.common.play.ui;

public interface CoverOverlay extends PlayerControl {
    void showCover();
}

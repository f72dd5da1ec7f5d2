/*
 * Player screen contract: the PlayerDisplay operations plus the View it is attached to and a
 * ControlListener marked NonNull.
 */
package com.pelrorex.tryfits.common.play.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.pelrorex.tryfits.common.play.control.ControlListener;

public interface PlayerView extends PlayerDisplay {
    View getAttachedView();
    void setControlListener(@NonNull ControlListener listener);
}

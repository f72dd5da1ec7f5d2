/*
 * A player control that only adds a ControlListener for forwarding user actions.
 */
package com.pelrorex.tryfits.common.play.ui;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.play.control.ControlListener;

public interface ListenerControl extends PlayerControl{
    void setListener(@NonNull final ControlListener listener);
}

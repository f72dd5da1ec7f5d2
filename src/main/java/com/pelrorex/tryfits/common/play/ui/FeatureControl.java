/*
 * A player control that sets the visibility of four feature entries (back, share, report and
 * download) at once, and that reports their actions to a ControlListener.
 */
package com.pelrorex.tryfits.common.play.ui;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.play.control.ControlListener;

public interface FeatureControl extends PlayerControl {
    void setFeatureVisibility(boolean isBackVisible, boolean isShareVisibility,
                              boolean isReportVisible, boolean isDownloadVisible);

    void setListener(@NonNull ControlListener listener);
}

/*
 * A player control that shows cover text, either plain or given as a URL, and cover details such
 * as title, description, free flag and cost label, and that reports actions to a ControlListener.
 */
package com.pelrorex.tryfits.common.play.ui;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.play.control.ControlListener;

public interface CoverControl extends PlayerControl {
    void setCoverText(CharSequence text, boolean isUrl);

    void setListener(@NonNull final ControlListener listener);

    void showCoverInfo(CharSequence coverTitle, CharSequence coverDesc, final boolean free,
                       final CharSequence coverCostLabel, final CharSequence coverLabel);
}

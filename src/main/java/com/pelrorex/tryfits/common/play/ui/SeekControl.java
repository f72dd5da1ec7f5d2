/*
 * A player control for seek display: end and loop time text, a progress hint, progress time, and
 * the next action's name.
 */
package com.pelrorex.tryfits.common.play.ui;

public interface SeekControl extends PlayerControl {
    void setTimeText(CharSequence endTime, CharSequence loopText);

    void setProgressHint(CharSequence hintText);

    void setProgressTime(CharSequence progressTime);

    void setNextActionName(String actionName);

    void hideNextAction();
}

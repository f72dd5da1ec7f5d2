/*
 * A player control for message and confirm dialogs, with calls to dismiss a dialog and hide
 * loading.
 */
package com.pelrorex.tryfits.common.play.ui;

public interface DialogControl extends PlayerControl {
    void showDialog(String message, String btnTitle, String alertTitle);

    void showConfirmDialog(String message, String btnTitle, String alertTitle);

    void dismissDialog();

    void hideLoading();
}

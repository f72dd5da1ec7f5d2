/*
 * Builds a DoubleButtonDialog or SingleButtonDialog through its Builder, shows it at once and
 * returns it, so the caller can keep it and dismiss it later. Each alternative name forwards its
 * arguments unchanged to one of the two base methods.
 */
package com.lormevio.sports.fitness.helper;

import android.content.Context;
import android.view.View;

import com.lormevio.sports.fitness.widget.dialog.DoubleButtonDialog;
import com.lormevio.sports.fitness.widget.dialog.SingleButtonDialog;

/**
 * Shows the app's confirm dialogs. The two-button forms (all four names show the same dialog)
 * take the left (cancel) and right (ok) button texts and listeners; a null listener only closes
 * the dialog. The one-button forms show a message with one button.
 */
public class DialogUtils {

    /**
     * Left maps to the builder's cancel text and listener, right to its ok text and listener;
     * arguments run left then right, each text followed by its listener.
     */
    public static DoubleButtonDialog showDialogWithTwoButtons(Context context, String title, String message,
                                                              String leftText, View.OnClickListener leftListener,
                                                              String rightText, View.OnClickListener rightListener) {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelText(leftText)
                .setCancelListener(leftListener)
                .setOkText(rightText)
                .setOkListener(rightListener)
                .create();
        // Shown before it is returned, so callers get a dialog already on screen and need not call
        // show themselves.
        dialog.show();
        return dialog;
    }

    /**
     * Forwards all seven arguments in the same order, so any change to showDialogWithTwoButtons
     * also changes this dialog.
     */
    public static DoubleButtonDialog showDialogWithThreeButtons(Context context, String title, String message,
                                                                String leftText, View.OnClickListener leftListener,
                                                                String rightText, View.OnClickListener rightListener) {
        return showDialogWithTwoButtons(context, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static DoubleButtonDialog showConfirmDialog(Context context, String title, String message,
                                                       String leftText, View.OnClickListener leftListener,
                                                       String rightText, View.OnClickListener rightListener) {
        return showDialogWithTwoButtons(context, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static DoubleButtonDialog showDialog(Context context, String title, String message,
                                                String leftText, View.OnClickListener leftListener,
                                                String rightText, View.OnClickListener rightListener) {
        return showDialogWithTwoButtons(context, title, message, leftText, leftListener, rightText, rightListener);
    }

    /**
     * Only the message, button text and listener are set; no title is passed to this builder.
     */
    public static SingleButtonDialog showSimpleDialog(Context context, String message, String okText,
                                                      View.OnClickListener okListener) {
        SingleButtonDialog dialog = new SingleButtonDialog.Builder(context)
                .setMessage(message)
                .setOkText(okText)
                .setOkListener(okListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Forwards to showSimpleDialog with the same argument order.
     */
    public static SingleButtonDialog showMessageDialogWithListener(Context context, String message, String okText,
                                                                   View.OnClickListener okListener) {
        return showSimpleDialog(context, message, okText, okListener);
    }
}

/*
 * Shows one reusable, non-cancelable progress dialog. The first show builds it, later calls reuse
 * it, and dismiss hides it without releasing it.
 */
package com.pelrorex.tryfits.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner over the current screen. It is shown only when the context is an Activity that
 * is not finishing; otherwise show does nothing.
 */
public class LoadingDialogProvider implements DialogProvider {

    private final Context context;
    private Dialog dialog;

    public LoadingDialogProvider(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // When built with a non-Activity context, or once the activity is finishing, show returns
        // without building anything, and a later dismiss then finds no dialog and does nothing.
        if (!isActivityAlive()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            // The back key and taps outside cannot close it; only dismiss does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves just the spinner visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Repeated show calls while the dialog is visible are ignored.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window went away with its activity.
            }
        }
    }

    private boolean isActivityAlive() {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}

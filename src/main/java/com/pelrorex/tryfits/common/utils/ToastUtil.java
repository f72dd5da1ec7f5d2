/*
 * Shows toasts through one static Toast that is created on first use and then reused, so a new
 * message replaces the text and duration of the previous one. Every path passes the application
 * context on, and resource ids are resolved to strings first.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

public class ToastUtil {
	private final static String TAG = "ToastUtil";

    /**
     * Built from the application context, so holding it statically keeps no Activity alive.
     */
    private static Toast toast;

    public static void showToastResource(Context context, int resourceId) {
        showToastResourceWithDuration(context.getApplicationContext(), resourceId,Toast.LENGTH_SHORT);
    }

	public static void showToast(Context context, String text) {
        showToastWithDuration(context.getApplicationContext(), text,Toast.LENGTH_SHORT);
	}

    public static void showToastResourceWithDuration(Context context, Integer resourceId,int duration) {
        String text = context.getResources().getString(resourceId);
        showToastWithDuration(context.getApplicationContext(),text,duration);
    }

    public static void showToastWithDuration(@NonNull Context context, @NonNull String text,int duration) {
        // Only the first call creates the Toast; later calls update its text and duration and show
        // it again.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}

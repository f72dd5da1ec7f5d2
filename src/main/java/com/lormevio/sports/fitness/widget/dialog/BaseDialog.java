/*
 * Base for full-screen dialogs whose subclasses supply a layout through getLayoutId. onCreate pins
 * the window to the top at full size and sets the inflated layout as its content. The content is
 * sized to the display width and to the display height minus the value
 * ScreenUtils.getStatusBarHeight returned at construction.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelrorex.tryfits.common.utils.ScreenUtils;

public class BaseDialog extends Dialog {
    protected Context context;
    /**
     * Read once in each constructor and subtracted from the content height.
     */
    private int bottomInset = 0;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        bottomInset = ScreenUtils.getStatusBarHeight(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        bottomInset = ScreenUtils.getStatusBarHeight(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        bottomInset = ScreenUtils.getStatusBarHeight(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // The root is inflated with no parent, so its XML layout_ attributes are dropped; the
        // explicit params passed here size it instead.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false), createLayoutParams());
    }

    @NonNull
    private FrameLayout.LayoutParams createLayoutParams() {
        DisplayMetrics displayMetrics = getScreenMetrics();
        // For example, a 1080x1920 display and a 72 px inset give content of 1080x1848.
        return new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - bottomInset);
    }

    @NonNull
    private DisplayMetrics getScreenMetrics() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Subclasses must override this; -1 is not a valid layout resource, and inflating it fails in
     * onCreate.
     */
    protected int getLayoutId() {
        return -1;
    }
}

/*
 * Shows a one-button notice dialog whose message, button text, listener and cancelable flag come
 * from a Builder held by reference. create only wraps the builder. onCreate runs on first show: it
 * stretches the window over the screen, inflates the layout, copies the builder's values into the
 * views and applies the cancelable flag. The button dismisses the dialog first and then calls its
 * listener, if one is set.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

public class SingleButtonDialog extends Dialog {

    private TextView contentView;
    private TextView okView;

    private Builder builder;
    private Context context;

    public SingleButtonDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.DadgeDialog);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Same full-screen window setup as DoubleButtonDialog: centered, match-parent size and no
     * decor padding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_single_layout, null, false);
        setContentView(view, buildLayoutParams());

        contentView = view.findViewById(R.id.contentTv);
        okView = view.findViewById(R.id.okTv);

        if (TextUtils.isEmpty(builder.message)) {
            contentView.setText("");
        } else {
            contentView.setText(builder.message);
        }

        // An empty ok text clears the label instead of keeping the layout's text, unlike
        // DoubleButtonDialog.
        if (TextUtils.isEmpty(builder.okText)) {
            okView.setText("");
        } else {
            okView.setText(builder.okText);
        }

        // Dismiss comes before the listener here, the opposite order to DoubleButtonDialog.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.okListener != null) {
                    builder.okListener.onClick(v);
                }
            }
        });

        // Applied last, from the builder; false stops the back key from cancelling the dialog, and
        // the builder default is true.
        setCancelable(builder.cancelable);
    }

    @NonNull
    private FrameLayout.LayoutParams buildLayoutParams() {
        DisplayMetrics metric = getScreenMetrics();
        int width = metric.widthPixels;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        return new FrameLayout.LayoutParams(width, height);
    }

    @NonNull
    private DisplayMetrics getScreenMetrics() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric;
    }


    public static class Builder {
        private static final String DEFAULT_OK_TEXT = "确定";
        private String message;
        private String okText;
        private View.OnClickListener okListener;
        private Context context;
        private boolean cancelable;

        /**
         * Defaults to the ok text constant, no listener, cancelable true and a null message, which
         * onCreate shows as empty text.
         */
        public Builder(Context context) {
            this.okText = DEFAULT_OK_TEXT;
            this.okListener = null;
            this.context = context;
            this.cancelable = true;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkText(String text) {
            this.okText = text;
            return this;
        }

        public Builder setOkListener(View.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SingleButtonDialog create() {
            return new SingleButtonDialog(context, this);
        }
    }
}

/*
 * Shows a two-button confirm dialog whose texts and listeners come from a Builder kept by
 * reference. Builder setters only store values, and create just wraps the builder in a new dialog.
 * onCreate runs when the dialog is first shown: it makes the window fill the screen, inflates the
 * layout and copies the builder's values into the title, message, cancel and ok views. Builder
 * changes made after create but before that first show are therefore still used. Each button calls
 * its listener, if one is set, and then dismisses the dialog.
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

public class DoubleButtonDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;

    private Builder builder;
    private Context context;

    public DoubleButtonDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.DadgeDialog);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Window attributes are set to centered, match-parent size with zero decor padding so the
     * inflated layout can span the whole screen.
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


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_double_layout, null, false);
        setContentView(view, buildLayoutParams());

        titleView = view.findViewById(R.id.titleTv);
        contentView = view.findViewById(R.id.contentTv);
        cancelView = view.findViewById(R.id.cancelTv);
        okView = view.findViewById(R.id.okTv);

        // Unlike in CustomDialog, an empty title is not hidden; the view stays with empty text,
        // and the same holds for a null message.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setText("");
        } else {
            titleView.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.message)) {
            contentView.setText("");
        } else {
            contentView.setText(builder.message);
        }

        // An empty cancel or ok text leaves the label defined in the layout; because of the
        // builder defaults, this happens only when a caller sets null or an empty string.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelView.setText(builder.cancelText);
        }

        if (!TextUtils.isEmpty(builder.okText)) {
            okView.setText(builder.okText);
        }

        // The listener runs before dismiss, so it sees the dialog still showing; with a null
        // listener the click only dismisses.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(v);
                }
                dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.okListener != null) {
                    builder.okListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Width is the full screen width in pixels from the display metrics, and the height matches
     * the parent.
     */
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
        private static final String DEFAULT_TITLE = "温馨提示";
        private static final String DEFAULT_CANCEL_TEXT = "取消";
        private static final String DEFAULT_OK_TEXT = "确定";

        private String title;
        private String message;
        private String cancelText;
        private String okText;
        private View.OnClickListener cancelListener;
        private View.OnClickListener okListener;
        private Context context;


        /**
         * Starts with the default title, cancel and ok texts and no listeners; message stays null,
         * which onCreate shows as empty text.
         */
        public Builder(Context context) {
            this.title = DEFAULT_TITLE;
            this.cancelText = DEFAULT_CANCEL_TEXT;
            this.okText = DEFAULT_OK_TEXT;
            this.cancelListener = null;
            this.okListener = null;
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setOkText(String text) {
            this.okText = text;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOkListener(View.OnClickListener okListener) {
            this.okListener = okListener;
            return this;
        }


        /**
         * No views are built here; the dialog builds them from this builder in its onCreate.
         */
        public DoubleButtonDialog create() {
            return new DoubleButtonDialog(context, this);
        }
    }
}

/*
 * Shows a small square dialog with an optional icon and message that closes itself shortly after
 * it appears. Builder collects the message, text color and icon, inflates the state layout, hides
 * whichever of icon or message is unset, sizes the window to a square and returns the dialog.
 * Calling show() posts a delayed dismiss message to the dialog's handler, and that handler calls
 * dismiss(), so the caller does not have to close it.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.WeakHandler;

public class AutoDismissDialog extends Dialog {
    /**
     * Message code that the handler maps to dismiss(); DISMISS_DELAY is the wait in milliseconds,
     * so the dialog stays up for about 800 ms.
     */
    private static final int MSG_DISMISS = 1;
    private static final int DISMISS_DELAY = 800;
    private WeakHandler handler = new WeakHandler(this){
        // Runs when a posted message comes due; only MSG_DISMISS acts, and any other code is
        // ignored after the superclass call.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_DISMISS:
                    dismiss();
                    break;
            }
        }
    };

    public AutoDismissDialog(Context context) {
        super(context);
    }

    public AutoDismissDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The dismiss message is queued after super.show(), so the 800 ms count starts once the window
     * is showing; each call to show() queues its own message.
     */
    @Override
    public void show() {
        super.show();
        if(handler != null){
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY);
        }
    }

    public static class Builder{
        private static final int DEFAULT_ICON = R.drawable.icon_state_prompt;
        /**
         * Used when setTextColor is never called; the text color is applied only when a message is
         * set.
         */
        private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#5c5c5c");
        private String message;
        private int textColor = DEFAULT_TEXT_COLOR;
        private int iconRes = DEFAULT_ICON;
        public Context context;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        /**
         * A resource id of zero or below clears the message to an empty string, which bindMessage
         * then hides.
         */
        public Builder setMessageRes(@StringRes int resId){
            if(resId > 0){
                // If the resource holds styled text, getString keeps only the plain characters,
                // since the message is stored as a String.
                this.message = context.getString(resId);
            }else {
                this.message = "";
            }
            return this;
        }

        public Builder setTextColor(@ColorInt int textColor){
            this.textColor = textColor;
            return this;
        }

        public Builder setIconRes(@DrawableRes int resId){
            this.iconRes = resId;
            return this;
        }

        /**
         * Builds a new dialog on each call from the builder's current values; the builder's
         * context must supply a LayoutInflater to inflate the layout.
         */
        public AutoDismissDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            AutoDismissDialog dialog = new AutoDismissDialog(context, R.style.TwoButtonDialog);
            View layout = inflater.inflate(R.layout.layout_dialog_state, null);
            bindIcon(layout);
            bindMessage(layout);

            dialog.setCancelable(true);
            layoutDialog(dialog, layout);
            return dialog;
        }

        private void bindIcon(View contentView){
            ImageView iconView = (ImageView) contentView.findViewById(R.id.state_dialog_icon);
            // An icon id of zero or below hides the ImageView instead of loading a resource.
            if(iconRes > 0){
                iconView.setImageResource(iconRes);
            }else{
                iconView.setVisibility(View.GONE);
            }
        }

        private void bindMessage(View contentView){
            TextView messageText = (TextView) contentView.findViewById(R.id.state_dialog_message);
            // Null and empty messages both take the hidden branch, so the dialog can show the icon
            // alone.
            if (!TextUtils.isEmpty(message)) {
                messageText.setText(message);
                messageText.setTextColor(textColor);
            } else {
                messageText.setVisibility(View.GONE);
            }
        }

        private void layoutDialog(AutoDismissDialog dialog, View contentPanel) {
            // UNSPECIFIED specs let the content report its natural size before any window limits
            // apply.
            contentPanel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The larger side is used for both sides: content measuring 300 by 200 px gives a 300
            // by 300 square.
            final int width = Math.max(contentPanel.getMeasuredHeight(), contentPanel.getMeasuredWidth());
            contentPanel.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            dialog.setContentView(contentPanel);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window gets the same size as the content, so it wraps the square instead of
            // using the theme's width.
            lp.height = width;
            lp.width = width;
            window.setAttributes(lp);
        }
    }
}

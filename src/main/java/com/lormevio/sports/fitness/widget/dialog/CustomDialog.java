/*
 * Builds configured dialogs through a fluent Builder whose setters only record values; no view is
 * touched until create or createSingleButtonDialog runs. create uses an inflated layout resource
 * first, then a supplied custom view. Only when neither is set does it inflate the shared standard
 * layout, fill the title, top message, message and sub message, insert an optional extra view and
 * wire the left and right buttons. createSingleButtonDialog always uses the standard layout with
 * one button. Before a button dismisses the dialog and runs its listener, the click can pass
 * through an optional ButtonInterceptor keyed by one of the three button type constants.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.AppUtils;

public class CustomDialog extends Dialog {

    /**
     * Button type codes compared with ButtonInterceptor.getType in the click handlers; a click is
     * sent to intercept only when its button's code equals the interceptor's type.
     */
    public static final int BUTTON_SINGLE = 0;
    public static final int BUTTON_RIGHT = 1;
    public static final int BUTTON_LEFT = 2;

    public CustomDialog(Context context) {
        super(context);

    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Alternative callback for the single button; when set, the single button calls it instead of
     * dismissing the dialog, so closing the dialog is left to the callback.
     */
    public interface OnViewClickListener {

        void onClick(View v);
    }

    /**
     * Gate for one button chosen by getType, which must return BUTTON_SINGLE, BUTTON_RIGHT or
     * BUTTON_LEFT to match any button. If intercept returns true, the click dismisses the dialog
     * and reaches the listener; if it returns false, the click is swallowed. For example, a type
     * of BUTTON_RIGHT that returns false keeps the dialog open on a right click, while the left
     * button still closes it.
     */
    public interface ButtonInterceptor {
        /**
         * 是否继续处理点击
         *
         * @return true继续关闭并回调，false拦截
         */
        boolean intercept(View v);

        /**
         * Selects the button that intercept applies to; clicks on other buttons are never passed
         * to intercept.
         */
        int getType();
    }

    /**
     * Holds all dialog settings, and each setter returns this for chaining. The zero, empty and
     * null checks in several setters keep the current value instead of storing a zero color, a
     * non-positive size or a null interceptor.
     */
    public static class Builder {

        private static final float DEFAULT_WIDTH_RATIO = 0.8f;
        private static final float DEFAULT_TEXT_SIZE = 16f;
        private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#000000");
        private static final int DEFAULT_DARK_COLOR = Color.parseColor("#191919");
        private static final int DEFAULT_MESSAGE_COLOR = Color.parseColor("#666666");
        private static final int DEFAULT_HINT_COLOR = Color.parseColor("#999999");
        private static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#000000");
        private int titleColor = DEFAULT_TITLE_COLOR;
        /**
         * The main message starts with the dark color, while the top message uses the message gray
         * constant and the sub message uses hintColor.
         */
        private int messageColor = DEFAULT_DARK_COLOR;

        private int topMessageColor = DEFAULT_MESSAGE_COLOR;
        private int hintColor = DEFAULT_HINT_COLOR;
        private int leftTextColor = DEFAULT_BUTTON_COLOR;
        private int rightTextColor = DEFAULT_BUTTON_COLOR;
        private int singleTextColor = DEFAULT_BUTTON_COLOR;
        private float leftTextSize = DEFAULT_TEXT_SIZE;
        private float rightTextSize = DEFAULT_TEXT_SIZE;
        private float singleTextSize = DEFAULT_TEXT_SIZE;
        private CharSequence leftText;
        private CharSequence rightText;
        private CharSequence singleText;
        private CharSequence message;
        private CharSequence title;
        private CharSequence topMessage;
        private CharSequence subMessage;
        private int titleGravity = Gravity.CENTER;
        private int messageGravity = Gravity.CENTER;
        private int cornerRadius;
        private int topMessageGravity = Gravity.CENTER;
        private int buttonGravity = Gravity.LEFT;
        private float widthRatio = DEFAULT_WIDTH_RATIO;
        /**
         * The value -1 makes buildLayoutParams use wrap-content height; any other value is
         * multiplied by the computed pixel width, not by the screen height.
         */
        private float heightRatio = -1;
        private Context context;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;
        private View.OnClickListener singleClickListener;
        private View extraView;
        /**
         * Child index at which extraView is inserted into the standard layout's LinearLayout
         * container; 0 places it before all existing children.
         */
        private int extraViewIndex;
        private OnViewClickListener singleButtonCallback;
        /**
         * A nonzero layout resource makes create inflate that resource and skip every text, color
         * and button setting; it takes precedence over customView.
         */
        private int contentLayoutResId;
        private View customView;

        private ButtonInterceptor interceptor;
        private int singleButtonTextPlaceholder;
        private boolean showDivider = true;

        public Builder(Context context) {
            this.context = context;
            cornerRadius = AppUtils.dpToPx(context, 5);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Resource id 0 stores an empty string, which bindTitle treats as no title and hides the
         * view.
         */
        public Builder setTitle(int resId) {
            if (resId != 0) {
                this.title = context.getText(resId);
            } else {
                this.title = "";
            }
            return this;
        }

        /**
         * A color of 0 is ignored and the previous color is kept, so fully transparent black can't
         * be set through this or the other color setters.
         */
        public Builder setTitleColor(@ColorInt int color) {
            if (color != 0) {
                this.titleColor = color;
            }

            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * As with setTitle(int), an id of 0 yields an empty message, and bindMessage then hides
         * the message view.
         */
        public Builder setMessage(int resId) {
            if (resId != 0) {
                this.message = context.getText(resId);
            } else {
                this.message = "";
            }
            return this;
        }

        public Builder setMessageColor(@ColorInt int color) {
            if (color != 0) {
                this.messageColor = color;
            }
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * Takes density-independent pixels and stores the converted pixel value; the constructor
         * starts from 5 dp.
         */
        public Builder setRadius(int dp) {
            this.cornerRadius = AppUtils.dpToPx(context, dp);
            return this;
        }

        public Builder setTopMessage(CharSequence topMessage) {
            this.topMessage = topMessage;
            return this;
        }

        public Builder setTopMessage(int resId) {
            if (resId != 0) {
                this.topMessage = context.getText(resId);
            } else {
                this.topMessage = "";
            }
            return this;
        }

        public Builder setTopMessageColor(@ColorInt int color) {
            if (color != 0) {
                this.topMessageColor = color;
            }
            return this;
        }

        public Builder setTopMessageGravity(int gravity) {
            this.topMessageGravity = gravity;
            return this;
        }

        public Builder setSubMessage(CharSequence subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setSubMessage(int resId) {

            if (resId != 0) {
                this.subMessage = context.getText(resId);
            } else {
                this.subMessage = "";
            }
            return this;
        }

        public Builder setHintColor(@ColorInt int color) {
            if (color != 0) {
                this.hintColor = color;
            }
            return this;
        }

        public Builder setButtonGravity(int gravity) {
            this.buttonGravity = gravity;
            return this;
        }

        public Builder setIconResId(@DrawableRes int resId) {
            if (resId != 0) {
                singleButtonTextPlaceholder = resId;
            }
            return this;
        }

        public Builder setExtraView(View view) {
            this.extraView = view;
            this.extraViewIndex = 0;
            return this;
        }

        /**
         * A view can have only one parent, so the same extraView object can't be added by a second
         * create call while it is still attached to an earlier dialog.
         */
        public Builder setExtraView(View view, int index) {
            this.extraView = view;
            this.extraViewIndex = index;
            return this;
        }

        /**
         * 设置对话框宽度的比例
         *
         * @param ratio [0.4f,1f]
         */
        public Builder setWidthRatio(float ratio) {

            // Values outside [0.4, 1] are clamped, e.g. 0.3 becomes 0.4 and 1.5 becomes 1;
            // buildLayoutParams later multiplies the ratio by the display width.
            if (ratio < 0.4f) {
                ratio = 0.4f;
            } else if (ratio > 1f) {
                ratio = 1f;
            }
            this.widthRatio = ratio;
            return this;
        }

        /**
         * This value is not clamped. Pass -1 to return to wrap-content height; any other value
         * sets the height to the ratio times the dialog width in pixels.
         */
        public Builder setHeightRatio(float ratio) {
            this.heightRatio = ratio;
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            this.leftText = text;
            this.leftClickListener = listener;
            return this;
        }

        public Builder setLeftButton(int resId, View.OnClickListener listener) {
            if (resId != 0) {
                this.leftText = context.getText(resId);
            } else {
                this.leftText = "";
            }
            this.leftClickListener = listener;
            return this;
        }

        public Builder setLeftTextColor(@ColorInt int color) {
            if (color != 0) {
                this.leftTextColor = color;
            }
            return this;
        }

        /**
         * Sizes of zero or below are ignored; the value reaches TextView.setTextSize(float), which
         * reads it in scaled pixels.
         */
        public Builder setLeftTextSize(float size) {
            if (size > 0f) {
                this.leftTextSize = size;
            }
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            this.rightText = text;
            this.rightClickListener = listener;
            return this;
        }

        public Builder setSingleButton(CharSequence text, View.OnClickListener listener) {
            this.singleText = text;
            this.singleClickListener = listener;
            return this;
        }

        public Builder setSingleButton(int resId, View.OnClickListener listener) {
            if (resId != 0) {
                this.singleText = context.getText(resId);
            } else {
                this.singleText = "";
            }
            this.singleClickListener = listener;
            return this;
        }

        /**
         * Changes only the label and leaves any listener set by setSingleButton in place.
         */
        public Builder setSingleText(CharSequence text) {
            this.singleText = text;
            return this;
        }

        public Builder setSingleButtonCallback(OnViewClickListener singleButtonCallback) {
            this.singleButtonCallback = singleButtonCallback;
            return this;
        }

        public Builder setRightButton(int resId, View.OnClickListener listener) {
            if (resId != 0) {
                this.rightText = context.getText(resId);
            } else {
                this.rightText = "";
            }
            this.rightClickListener = listener;
            return this;
        }

        public Builder setRightTextColor(@ColorInt int color) {
            if (color != 0) {
                this.rightTextColor = color;
            }
            return this;
        }

        public Builder setRightTextSize(float size) {
            if (size > 0f) {
                this.rightTextSize = size;
            }
            return this;
        }

        /**
         * Null is ignored, so an interceptor that has been set can't be cleared through this
         * setter.
         */
        public Builder setInterceptor(ButtonInterceptor interceptor) {
            if (interceptor != null) {
                this.interceptor = interceptor;
            }
            return this;
        }

        /**
         * Only bindLeftButton reads this flag, and only when left text is present; false then
         * hides the divider above the button row.
         */
        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setContentLayoutResId(int contentLayoutResId) {
            this.contentLayoutResId = contentLayoutResId;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Returns a dialog in the two-button dialog style. A dialog built from a layout resource
         * or custom view gets only the size from buildLayoutParams and no wired buttons, so
         * callers must attach their own click handling and dismissal.
         */
        public CustomDialog create() {

            final CustomDialog customDialog = new CustomDialog(context, R.style.TwoButtonDialog);

            if (contentLayoutResId != 0) {
                View view = LayoutInflater.from(context).inflate(contentLayoutResId, null, false);
                customDialog.setContentView(view, buildLayoutParams());
                return customDialog;

            } else if (customView != null) {
                customDialog.setContentView(customView, buildLayoutParams());
                return customDialog;
            }

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_custom, null, false);

            // Visibility is set before the button binders run because bindLeftButton and
            // bindRightButton may then hide parts of the same button row again.
            bindButtonVisibility(false, contentView);
            bindTitle(contentView);
            bindTopMessage(contentView);
            bindMessage(contentView);
            bindSubMessage(contentView);
            addExtraView(contentView);
            // Left is bound before right; if both texts are empty, both buttons and the middle
            // divider end up hidden while the button container stays visible.
            bindLeftButton(contentView, customDialog);
            bindRightButton(contentView, customDialog);
            customDialog.setContentView(contentView, buildLayoutParams());
            return customDialog;
        }

        /**
         * Ignores contentLayoutResId and customView and always inflates the standard layout with
         * only the single button shown; left and right button settings are not read.
         */
        public CustomDialog createSingleButtonDialog() {

            final CustomDialog customDialog = new CustomDialog(context, R.style.TwoButtonDialog);

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_custom, null, false);

            bindButtonVisibility(true, contentView);
            bindTitle(contentView);
            bindTopMessage(contentView);
            bindMessage(contentView);
            bindSubMessage(contentView);
            addExtraView(contentView);
            bindSingleButton(contentView, customDialog);

            customDialog.setContentView(contentView, buildLayoutParams());

            return customDialog;
        }

        @NonNull
        private FrameLayout.LayoutParams buildLayoutParams() {
            // Size comes from the default display width. For example, 1080 px times the default
            // 0.8 ratio gives 864 px; a heightRatio of 0.5 then gives a height of 432 px, and -1
            // wraps the content.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            float width = display.getWidth() * this.widthRatio;
            int height;
            if (this.heightRatio == -1) {
                height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                height = (int) (this.heightRatio * width);
            }
            return new FrameLayout.LayoutParams((int) width, height);
        }


        /**
         * An empty or null title hides the view; otherwise the title is drawn in fake bold through
         * its paint.
         */
        private void bindTitle(View contentView) {
            TextView titleTextView = contentView.findViewById(R.id.dialog_custom_title);
            if (TextUtils.isEmpty(title)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
                titleTextView.setTextColor(titleColor);
                titleTextView.getPaint().setFakeBoldText(true);
                titleTextView.setGravity(titleGravity);
            }
        }

        private void bindTopMessage(View contentView) {
            TextView topMessageTextView = contentView.findViewById(R.id.dialog_custom_top_message);
            if (TextUtils.isEmpty(topMessage)) {
                topMessageTextView.setVisibility(View.GONE);
            } else {
                topMessageTextView.setVisibility(View.VISIBLE);
                topMessageTextView.setText(topMessage);
                topMessageTextView.setTextColor(topMessageColor);
                topMessageTextView.setGravity(topMessageGravity);
            }
        }

        private void bindMessage(View contentView) {
            TextView messageTextView = contentView.findViewById(R.id.dialog_custom_message);
            if (TextUtils.isEmpty(message)) {
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
                messageTextView.setTextColor(messageColor);
                messageTextView.setGravity(messageGravity);
            }
        }

        /**
         * The sub message has no gravity setter and takes its color from hintColor.
         */
        private void bindSubMessage(View contentView) {
            TextView subMessageTextView = contentView.findViewById(R.id.dialog_custom_sub_message);
            if (TextUtils.isEmpty(subMessage)) {
                subMessageTextView.setVisibility(View.GONE);
            } else {
                subMessageTextView.setVisibility(View.VISIBLE);
                subMessageTextView.setText(subMessage);
                subMessageTextView.setTextColor(hintColor);
            }
        }

        /**
         * Switches between the two-button row with its top divider and the single button; the
         * binders called afterwards can still override these settings.
         */
        private void bindButtonVisibility(boolean singleButton, View contentView) {
            contentView.findViewById(R.id.dialog_double_button_top_divider).setVisibility(singleButton ? View.GONE : View.VISIBLE);
            contentView.findViewById(R.id.dialog_double_button_container).setVisibility(singleButton ? View.GONE : View.VISIBLE);
            contentView.findViewById(R.id.dialog_single_button).setVisibility(singleButton ? View.VISIBLE : View.GONE);
        }

        private void addExtraView(View contentView) {
            if (extraView != null) {
                LinearLayout container = contentView.findViewById(R.id.dialog_custom_container);
                container.addView(extraView, extraViewIndex);
            }
        }

        /**
         * With no left text, the left button and the middle divider are hidden, and the right
         * button takes the single-button background so it fills the row alone. No click listener
         * is attached to the hidden left button.
         */
        private void bindLeftButton(View contentView, final CustomDialog customDialog) {
            TextView leftTextView = contentView.findViewById(R.id.dialog_double_button_left);
            if (TextUtils.isEmpty(leftText)) {
                leftTextView.setVisibility(View.GONE);
                contentView.findViewById(R.id.dialog_double_button_divider).setVisibility(View.GONE);
                contentView.findViewById(R.id.dialog_double_button_right).setBackgroundResource(R.drawable.bg_custom_dialog_single_button);
            } else {
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setText(leftText);
                leftTextView.setTextColor(leftTextColor);
                if (!showDivider) {
                    contentView.findViewById(R.id.dialog_double_button_top_divider).setVisibility(View.GONE);
                }
                leftTextView.setTextSize(leftTextSize);
                leftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click proceeds when there is no interceptor, the interceptor targets
                        // another button, or intercept returns true. The dialog is dismissed
                        // before the listener runs.
                        if (interceptor == null || interceptor.getType() != BUTTON_LEFT || interceptor.intercept(v)) {
                            customDialog.dismiss();
                            if (leftClickListener != null) {
                                leftClickListener.onClick(v);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Mirrors bindLeftButton: with no right text, the right button and divider are hidden and
         * the left button takes the single-button background.
         */
        private void bindRightButton(View contentView, final CustomDialog customDialog) {

            TextView rightTextView = contentView.findViewById(R.id.dialog_double_button_right);
            if (TextUtils.isEmpty(rightText)) {
                rightTextView.setVisibility(View.GONE);
                contentView.findViewById(R.id.dialog_double_button_divider).setVisibility(View.GONE);
                contentView.findViewById(R.id.dialog_double_button_left).setBackgroundResource(R.drawable.bg_custom_dialog_single_button);
            } else {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(rightText);
                rightTextView.setTextColor(rightTextColor);
                rightTextView.setTextSize(rightTextSize);
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as the left button, but keyed by BUTTON_RIGHT.
                        if (interceptor == null || interceptor.getType() != BUTTON_RIGHT || interceptor.intercept(v)) {
                            customDialog.dismiss();
                            if (rightClickListener != null) {
                                rightClickListener.onClick(v);
                            }
                        }
                    }
                });
            }
        }

        /**
         * An empty singleText leaves the label that the layout defines. The divider and container
         * are hidden again here, although bindButtonVisibility(true) has already hidden them.
         */
        private void bindSingleButton(View contentView, final CustomDialog customDialog) {

            TextView textView = contentView.findViewById(R.id.dialog_single_button);
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(singleText)) {
                textView.setText(singleText);
            }

            contentView.findViewById(R.id.dialog_double_button_top_divider).setVisibility(View.GONE);
            contentView.findViewById(R.id.dialog_double_button_container).setVisibility(View.GONE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When singleButtonCallback is set, only that callback runs and the dialog
                    // stays open; otherwise the dialog is dismissed and then singleClickListener
                    // runs, if set.
                    if (interceptor == null || interceptor.getType() != BUTTON_SINGLE || interceptor.intercept(v)) {
                        if (singleButtonCallback != null) {
                            singleButtonCallback.onClick(v);
                        } else {
                            customDialog.dismiss();
                            if (singleClickListener != null) {
                                singleClickListener.onClick(v);
                            }
                        }
                    }
                }
            });
        }
    }
}

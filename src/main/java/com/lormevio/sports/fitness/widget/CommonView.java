/*
 * Overlay frame that builds its own centred column in code (spinner, state image, message and
 * reload button) and switches which of them show. showLoading and the private showState are the
 * two paths that set these views. The remaining public show methods forward to one of those two,
 * to showContent, or to showError or showNetError. A new view begins in the loading state with the
 * spinner running, and showContent stops the spinner and hides the whole overlay.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.widget.MaterialProgressDrawable;

/**
 * Full-page state overlay laid over a page's content: loading spinner, empty state, error state
 * and network-error state (both with a reload button). showContent hides the overlay. It starts
 * visible in the loading state.
 */
public class CommonView extends FrameLayout {

    /**
     * Callback for the reload button; OnReloadListener adds nothing, so either type can be passed
     * to setReloadListener.
     */
    public interface ReloadListener {
        void onReload();
    }

    public interface OnReloadListener extends ReloadListener {
    }

    private ImageView loadingView;
    private MaterialProgressDrawable progressDrawable;
    private ImageView stateImage;
    private TextView stateText;
    private TextView reloadText;
    private ReloadListener reloadListener;

    public CommonView(Context context) {
        this(context, null);
    }

    public CommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        showLoading();
    }

    private void initViews(Context context) {
        // A background given in the layout is kept, and only a view without one gets white, so the
        // content underneath stays covered.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // swallow touches so the content below is not reachable while a state is shown
        setClickable(true);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // The column is centred in the frame whatever its size, and its children are centred
        // horizontally within it.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int spinnerSize = dp(40);
        loadingView = new ImageView(context);
        loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The progress drawable animates inside loadingView and is started and stopped explicitly
        // by showLoading, showContent and showState.
        progressDrawable = new MaterialProgressDrawable(context, loadingView);
        loadingView.setImageDrawable(progressDrawable);
        container.addView(loadingView, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        stateImage = new ImageView(context);
        container.addView(stateImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        stateText = new TextView(context);
        stateText.setTextColor(Color.parseColor("#999999"));
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(15);
        container.addView(stateText, textParams);

        reloadText = new TextView(context);
        reloadText.setText("重新加载");
        reloadText.setTextColor(Color.parseColor("#333333"));
        reloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        reloadText.setPadding(dp(20), dp(8), dp(20), dp(8));
        LinearLayout.LayoutParams reloadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        reloadParams.topMargin = dp(15);
        container.addView(reloadText, reloadParams);
        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the state stays up. With one,
                // loading is shown first, so a listener that answers at once with showContent or
                // another state is not overwritten.
                if (reloadListener != null) {
                    showLoading();
                    reloadListener.onReload();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Shows the overlay with only the spinner visible and starts its animation.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        stateImage.setVisibility(GONE);
        stateText.setVisibility(GONE);
        reloadText.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        progressDrawable.start();
    }

    public void showLoadingView() {
        showLoading();
    }

    /**
     * Stops the spinner before hiding, so it does not keep animating behind a gone view; the state
     * views keep their last values until the next showState.
     */
    public void showContent() {
        progressDrawable.stop();
        setVisibility(GONE);
    }

    public void showContentView() {
        showContent();
    }

    public void hide() {
        showContent();
    }

    public void showEmpty() {
        showEmpty(null);
    }

    public void showEmpty(CharSequence message) {
        // A null or empty message falls back to the built-in empty-state text, so this state
        // always shows a message and never shows the reload button.
        showState(R.drawable.load_empty_icon, TextUtils.isEmpty(message) ? "暂无数据" : message, false);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showEmptyView(CharSequence message) {
        showEmpty(message);
    }

    public void showError(CharSequence message) {
        // Error state with the reload button; a null or empty message hides the text line and
        // leaves only the image and the button.
        showState(R.drawable.load_faild_icon, message, true);
    }

    public void showErrorView() {
        showError(null);
    }

    public void showErrorView(CharSequence message) {
        showError(message);
    }

    public void showServiceError(CharSequence message) {
        showError(message);
    }

    public void showServerError() {
        showError(null);
    }

    public void showServerError(CharSequence message) {
        showError(message);
    }

    public void showMessage(CharSequence message) {
        showError(message);
    }

    public void showLoadError(CharSequence message) {
        showError(message);
    }

    public void showErrorMessage(CharSequence message) {
        showError(message);
    }

    public void showFailView(CharSequence message) {
        showError(message);
    }

    public void showFailMessage(CharSequence message) {
        showError(message);
    }

    public void showTip(CharSequence message) {
        showError(message);
    }

    public void showTipView(CharSequence message) {
        showError(message);
    }

    public void showNetError(CharSequence message) {
        // Works like showError, except that a null or empty message is replaced by the
        // net_error_msg string resource.
        showState(R.drawable.net_error_icon, TextUtils.isEmpty(message) ? getResources().getString(R.string.net_error_msg) : message, true);
    }

    public void showNetworkError(CharSequence message) {
        showNetError(message);
    }

    public void showNetErrorView(CharSequence message) {
        showNetError(message);
    }

    public void showNetworkErrorView(CharSequence message) {
        showNetError(message);
    }

    public void showNoNetwork(CharSequence message) {
        showNetError(message);
    }

    /**
     * Common path for every image-plus-message state. It makes the overlay visible, stops and
     * hides the spinner, and sets the image. It shows the message only when non-empty and the
     * reload button only when reloadable is true.
     */
    private void showState(int imageRes, CharSequence message, boolean reloadable) {
        setVisibility(VISIBLE);
        progressDrawable.stop();
        loadingView.setVisibility(GONE);
        stateImage.setVisibility(VISIBLE);
        stateImage.setImageResource(imageRes);
        stateText.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        stateText.setText(message);
        reloadText.setVisibility(reloadable ? VISIBLE : GONE);
    }
}

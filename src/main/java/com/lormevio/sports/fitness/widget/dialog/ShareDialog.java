/*
 * Full-screen dialog with a bottom share bar that sends an image to WeChat, WeChat Moments, QQ or
 * Weibo through the UMeng ShareAction API. onCreate inflates the base layout, wires the bar's
 * buttons, optionally inflates a subclass layout into the content container and builds animators
 * that slide the bar in and out. A subclass calls shareImage to stage a bitmap and reveal the bar,
 * and a platform tap then shares it. internalShareListener shows a toast with the result, hides
 * the bar and forwards to the caller's shareListener. When the slide-out ends, onShareFinished
 * runs.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Context for inflation, toasts, display metrics and share actions; onCreate and every share
     * path read it, so it has to be non-null by then.
     */
    protected Activity activity;
    protected View contentView;
    /**
     * The full-screen root of the dialog, around the share bar and the content.
     */
    protected View rootView;

    /**
     * Optional caller listener. Each result callback forwards to it after its own toast and bar
     * hide; onStart is not forwarded.
     */
    public UMShareListener shareListener;
    private View shareViewGroup;
    private View qqImageView;
    private View weiboImageView;
    private View wechatImageView;
    private View friendImageView;
    private View cancelButton;
    private ViewGroup contentContainer;
    /**
     * Null until shareImage runs; the platform handlers write into it, so a platform tap before
     * shareImage throws NullPointerException.
     */
    private ShareConfig shareContent;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private UMShareListener internalShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA snsPlatform) {
            ToastUtil.showToast(activity, "分享成功");
            hideShareBar();
            if (shareListener != null) {
                shareListener.onResult(snsPlatform);
            }
            // The notification sync runs after a successful share and not after an error or a
            // cancel.
            NotificationSyncService.getInstance(activity).sync();
        }

        @Override
        public void onError(SHARE_MEDIA snsPlatform, Throwable throwable) {
            ToastUtil.showToast(activity, "分享失败");
            hideShareBar();
            if (shareListener != null) {
                shareListener.onError(snsPlatform, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA snsPlatform) {
            ToastUtil.showToast(activity, "取消分享");
            hideShareBar();
            if (shareListener != null) {
                shareListener.onCancel(snsPlatform);
            }
        }

        @Override
        public void onStart(SHARE_MEDIA snsPlatform) {
        }
    };

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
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
        // Inflated without a parent; createLayoutParams then sizes it to the display width and the
        // full height.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_share_base_layout, null, false);
        setContentView(contentView, createLayoutParams());
        rootView = contentView;
        shareViewGroup = contentView.findViewById(R.id.shareViewGroup);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.contentView);
        bindViews(shareViewGroup);
        // -1 means no extra content; otherwise the child is added to the container and passed to
        // onContentViewCreated.
        if (getLayoutId() != -1) {
            View childView = LayoutInflater.from(activity).inflate(getLayoutId(), contentContainer, false);
            contentContainer.addView(childView);
            onContentViewCreated(childView);
        }

        // The bar slides by this distance, from below its resting place up to zero translation and
        // back down.
        int height = AppUtils.dpToPx(activity, 114);
        showAnimator = ObjectAnimator.ofFloat(shareViewGroup, "translationY", height, 0f);
        showAnimator.setDuration(400);
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is made visible as the slide-in starts, so it can stay GONE until the
                // first shareImage call.
                shareViewGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        hideAnimator = ObjectAnimator.ofFloat(shareViewGroup, "translationY", 0f, height);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE only after the slide ends lets the bar be seen moving out; this
                // callback is also where onShareFinished is triggered.
                shareViewGroup.setVisibility(View.GONE);
                onShareFinished();
            }
        });
        hideAnimator.setDuration(400);
    }

    @NonNull
    private FrameLayout.LayoutParams createLayoutParams() {
        DisplayMetrics displayMetrics = getScreenMetrics();
        return new FrameLayout.LayoutParams(displayMetrics.widthPixels, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    private DisplayMetrics getScreenMetrics() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Requires onCreate to have run, since the animators are built there. It starts the slide-in
     * and then cancels any running slide-out.
     */
    protected void shareImage(Bitmap bitmap) {
        shareContent = new ShareConfig();
        UMImage image = new UMImage(activity, bitmap);

        shareContent.setShareMedia(image);
        // The text is empty here. doShare later clears it to null for every platform except Weibo,
        // and that null stays until the next shareImage call.
        shareContent.setShareContent("");
        showAnimator.start();
        hideAnimator.cancel();
    }

    protected void hideShareBar() {
        // Cancelling the slide-in first keeps the two animators from driving translationY at the
        // same time.
        showAnimator.cancel();
        hideAnimator.start();
    }

    private void bindViews(View v) {
        qqImageView = v.findViewById(R.id.qqImageView);
        weiboImageView = v.findViewById(R.id.weiboImageView);
        wechatImageView = v.findViewById(R.id.wechatImageView);
        friendImageView = v.findViewById(R.id.friendImageView);
        cancelButton = v.findViewById(R.id.cancleBt);

        qqImageView.setOnClickListener(this);
        weiboImageView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        friendImageView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // QQ and Weibo are offered only when offersQqAndWeibo() holds; WeChat targets are
        // always shown.
        if (!PlatformConfig2.offersQqAndWeibo()) {
            qqImageView.setVisibility(View.GONE);
            weiboImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each platform button sets the target in shareContent and shares at once; cancel only
        // slides the bar out.
        switch (v.getId()) {
            case R.id.qqImageView:
                shareToQq();
                break;
            case R.id.weiboImageView:
                shareToWeibo();
                break;
            case R.id.wechatImageView:
                shareToWechat();
                break;
            case R.id.friendImageView:
                shareToWechatCircle();
                break;
            case R.id.cancleBt:
                hideShareBar();
                break;
            default:
                break;
        }
    }

    private void shareToWechat() {
        shareContent.setShareBoard(SHARE_MEDIA.WEIXIN);
        share();
    }

    private void shareToWechatCircle() {
        shareContent.setShareBoard(SHARE_MEDIA.WEIXIN_CIRCLE);
        share();
    }

    private void shareToQq() {
        shareContent.setShareBoard(SHARE_MEDIA.QQ);
        share();
    }

    private void shareToWeibo() {
        shareContent.setShareBoard(SHARE_MEDIA.SINA);
        share();
    }

    private void share() {
        doShare();
    }

    private void doShare() {
        // only Weibo keeps the text alongside the image
        if (shareContent.shareBoard != SHARE_MEDIA.SINA) {
            shareContent.shareContent = null;
        }
        // The result arrives on internalShareListener, which hides the bar whether the share
        // succeeded, failed or was cancelled.
        new ShareAction(activity)
                .withText(shareContent.shareContent)
                .withMedia(shareContent.shareMedia)
                .setPlatform(shareContent.shareBoard)
                .setCallback(internalShareListener)
                .share();
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Override with a layout resource to add content inside the content container; -1 means none.
     */
    protected int getLayoutId() {
        return -1;
    }

    /**
     * Hook that receives the inflated subclass content once it is in the container; it runs only
     * when getLayoutId is not -1.
     */
    protected void onContentViewCreated(View v) {

    }

    /**
     * Called when the share bar has gone away, after a share or a cancel.
     */
    protected void onShareFinished() {
        afterShare();
    }

    /**
     * Called through onShareFinished; it does nothing unless overridden.
     */
    protected void afterShare() {
    }

}

/*
 * Bottom popup that shares a bitmap, plus optional text, to social platforms through Umeng's
 * ShareAction. Each constructor wraps the image and text in a ShareConfig, inflates the layout,
 * configures the popup and wires the platform buttons. A platform tap stores its SHARE_MEDIA in
 * the config, sends the share and dismisses the popup. The outcome arrives at an internal callback
 * that shows a toast and forwards it to the optional shareListener. show and dismiss animate the
 * host activity window's alpha between 1.0 and 0.7 over 350 ms, which dims the screen behind the
 * popup.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Optional outer listener, set through setShareListener or directly since the field is public;
     * when it is null, only the toast appears.
     */
    public UMShareListener shareListener;
    private View shareToTryView;
    private View tryImageView;
    private View qqImageView;
    private View weiboImageView;
    private View wechatImageView;
    private View friendImageView;
    private View cancelButton;

    private Activity activity;
    private ShareConfig shareContent;
    /**
     * Passed to every ShareAction; each outcome shows its toast before forwarding, so the toast
     * appears even when no shareListener is set.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast(activity, "\u5206\u4eab\u6210\u529f");
            if (shareListener != null) {
                shareListener.onResult(share_media);
            }
            // Only a successful share triggers this sync; errors and cancellations do not.
            NotificationSyncService.getInstance(activity).sync();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(activity, "\u5206\u4eab\u5931\u8d25");
            if (shareListener != null) {
                shareListener.onError(share_media, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(activity, "\u53d6\u6d88\u5206\u4eab");
            if (shareListener != null) {
                shareListener.onCancel(share_media);
            }
        }
    };

    /**
     * model must be non-null, because its title is appended to a fixed prefix to form the share
     * text.
     */
    public ShareDialog(Activity activity, Bitmap shareBmp, MomentModel model) {
        this.activity = activity;
        shareContent = new ShareConfig();
        shareContent.setShareMedia(new UMImage(activity, shareBmp));
        shareContent.setShareContent("\u6211\u5728Try" + model.getTitle());
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_action_share_main_layout, null, false);
        setupPopup(contentView);
        bindViews(contentView);
    }

    /**
     * Image-only variant that sets the text to an empty string.
     */
    public ShareDialog(Activity activity, Bitmap shareBmp) {
        this.activity = activity;
        shareContent = new ShareConfig();
        shareContent.setShareMedia(new UMImage(activity, shareBmp));
        shareContent.setShareContent("");
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_action_share_main_layout, null, false);
        setupPopup(contentView);
        bindViews(contentView);
    }

    private void setupPopup(View contentView) {
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 0xb0000000 is black with alpha 0xb0, which is 176 of 255 or about 69% opaque, filling
        // the popup's background.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void bindViews(View contentView) {
        shareToTryView = contentView.findViewById(R.id.shareToTryView);
        tryImageView = contentView.findViewById(R.id.tryImageView);
        qqImageView = contentView.findViewById(R.id.qqImageView);
        weiboImageView = contentView.findViewById(R.id.weiboImageView);
        wechatImageView = contentView.findViewById(R.id.wechatImageView);
        friendImageView = contentView.findViewById(R.id.friendImageView);
        cancelButton = contentView.findViewById(R.id.cancleBt);
        // The shareToTryView entry is always hidden, yet tryImageView still gets the listener, and
        // its case in onClick only dismisses.
        shareToTryView.setVisibility(View.GONE);
        tryImageView.setOnClickListener(this);
        qqImageView.setOnClickListener(this);
        weiboImageView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        friendImageView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Unless offersQqAndWeibo(), only the WeChat friend and circle targets remain visible.
        if (!PlatformConfig2.offersQqAndWeibo()) {
            qqImageView.setVisibility(View.GONE);
            weiboImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch falls through to dismiss, so the popup closes right after a share starts;
        // cancelButton reaches it through the default case.
        switch (view.getId()) {
            case R.id.tryImageView:
                break;
            case R.id.qqImageView:
                shareToQq();
                break;
            case R.id.weiboImageView:
                shareToWeibo();
                break;
            case R.id.wechatImageView:
                shareToWeixin();
                break;
            case R.id.friendImageView:
                shareToWeixinCircle();
                break;
            default:
                break;
        }
        dismiss();
    }

    //分享到微信好友
    private void shareToWeixin() {
        shareContent.setShareBoard(SHARE_MEDIA.WEIXIN);
        shareNow();
    }

    //分享到微信朋友圈
    private void shareToWeixinCircle() {
        shareContent.setShareBoard(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareNow();
    }

    //分享到qq
    private void shareToQq() {
        shareContent.setShareBoard(SHARE_MEDIA.QQ);
        shareNow();
    }

    //分享到微博
    private void shareToWeibo() {
        shareContent.setShareBoard(SHARE_MEDIA.SINA);
        shareNow();
    }

    private void shareNow() {
        performShare();
    }

    //统一执行分享
    private void performShare() {
        // Only Weibo keeps the text. For any other platform the text is set to null before
        // sending, so a WeChat share, for example, carries just the image.
        if (shareContent.shareBoard != SHARE_MEDIA.SINA) {
            shareContent.shareContent = null;
        }
        // The callback receives the result of this asynchronous share, usually after the popup has
        // already been dismissed.
        new ShareAction(activity).withText(shareContent.shareContent)
                .withMedia(shareContent.shareMedia)
                .setPlatform(shareContent.shareBoard)
                .setCallback(shareCallback)
                .share();
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void dismiss() {
        // The fade back from 0.7 to 1.0 runs after super.dismiss removes the popup, and it ends at
        // exactly 1.0, which clears the dim flag.
        animateAlpha(0.7f, 1.0f);
        super.dismiss();
    }

    public void show() {
        // The fade starts just before the popup is placed at the bottom of the decor view, with no
        // x or y offset.
        animateAlpha(1.0f, 0.7f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void animateAlpha(float start, float end) {
        // Each frame calls setWindowAlpha with the interpolated value; for example, halfway
        // through a show it passes about 0.85.
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);
        anim.setDuration(350);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        anim.start();
    }

    private void setWindowAlpha(float value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = value;

        // Any value other than exactly 1f adds FLAG_DIM_BEHIND, so mid-fade values such as 0.85
        // keep the flag. Only the final frame of a dismiss clears it.
        if (value != 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The params object is edited in place, but the window only applies the new alpha and
        // flags once setAttributes is called with it.
        window.setAttributes(params);
    }
}

/*
 * Shows a bottom sheet of share targets over an activity and shares through the Umeng ShareAction
 * API. Each constructor fills a ShareConfig and sets shareType, which decides how a later tap is
 * sent: 0 as a web link with default text and logo, 1 as plain text with caller-supplied data, 2
 * as a web link whose title and description are built from a user name. A tap on a target sets the
 * platform in the config, shareByMode picks the sharing path, and an analytics event is logged
 * only when the config's enabled flag is true. Showing and dismissing fade the host activity's
 * window between full and 0.7 alpha.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @brief 分享功能的实现类
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {

    /**
     * 分享文案
     */
    private static final String shareText = "I am Try-ing ！！加入我，一起改变！";
    private static final String defaultShareText = "I am Try-ing ！！加入我，一起改变！";

    /**
     * 分享链接
     */
    private static final String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pelrorex.tryfits";

    /**
     * Host activity: it supplies the inflater and the share context, and its window is dimmed
     * while the popup shows.
     */
    private Activity activity;

    private TextView titleView;
    private TextView wechatView;
    private TextView friendView;
    private TextView qqView;
    private TextView weiboView;
    private TextView cancelView;

    /**
     * Shared by all share actions. Each tap overwrites its platform, and type 2 also overwrites
     * the title and content, so the config always holds the values of the last tap.
     */
    private ShareConfig shareData;
    private String titleText = "分享到";

    /**
     * Used only by type 2 sharing to build the title and the SINA description; the other
     * constructors leave it empty.
     */
    private String userName = "";
    private String shareContent;

    /**
     * Link share with fixed text, logo and link; the title and content use the same text, and
     * enabled keeps ShareConfig's own value.
     */
    public SharePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        shareData = new ShareConfig();
        shareData.setShareContent(shareText);
        shareData.setShareTitle(shareText);
        UMImage umImage = new UMImage(activity, R.drawable.logo);
        UMImage thumb = new UMImage(activity, R.drawable.logo);
        umImage.setThumb(thumb);
        shareData.setShareMedia(umImage);//默认的缩略图
        shareData.setShareUrl(shareUrl);
        // 0: 链接分享
        shareData.shareType = 0;
        View popupView = LayoutInflater.from(activity)
                .inflate(getLayoutRes(), null, false);
        setupPopup(popupView);
        initViews(popupView);
    }

    public SharePopup(Activity activity, ShareConfig shareData, String titleText) {
        super(activity);
        this.activity = activity;
        this.shareData = shareData;
        this.titleText = titleText;
        // The caller's config object is changed in place: enabled is set to false and the type to
        // plain text, so no analytics event is logged for it.
        this.shareData.enabled = false;
        // 1: 纯文本分享
        this.shareData.shareType = 1;
        View popupView = LayoutInflater.from(activity)
                .inflate(getLayoutRes(), null, false);
        setupPopup(popupView);
        initViews(popupView);
    }

    /**
     * This shareUrl parameter shadows the static default link, so the caller's link is the one
     * shared. Analytics stay off because enabled is set to false.
     */
    public SharePopup(Activity activity, String shareUrl, String userName, String shareContent) {
        super(activity);
        this.activity = activity;
        shareData = new ShareConfig();
        shareData.setShareContent(shareContent);
        this.shareContent = shareContent;
        this.userName = userName;
        UMImage umImage = new UMImage(activity, R.drawable.logo);
        UMImage thumb = new UMImage(activity, R.drawable.logo);
        umImage.setThumb(thumb);
        shareData.setShareMedia(umImage);//默认的缩略图
        shareData.setShareUrl(shareUrl);
        shareData.enabled = false;
        // 2: 训练动态分享
        shareData.shareType = 2;
        View popupView = LayoutInflater.from(activity)
                .inflate(getLayoutRes(), null, false);
        setupPopup(popupView);
        initViews(popupView);
    }

    private void setupPopup(View popupView) {
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        // Outside touches plus a background drawable let a tap outside the sheet close it. That
        // close goes through the overridden dismiss, which restores the window alpha.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Resizes when a soft keyboard opens, so the sheet stays above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews(View popupView) {
        titleView = ((TextView) popupView.findViewById(R.id.titleTv));
        wechatView = ((TextView) popupView.findViewById(R.id.weichatTv));
        friendView = ((TextView) popupView.findViewById(R.id.friendTv));
        qqView = ((TextView) popupView.findViewById(R.id.qqTv));
        weiboView = ((TextView) popupView.findViewById(R.id.weiboTv));
        cancelView = ((TextView) popupView.findViewById(R.id.cancelTv));


        // The default title is used unless the second constructor supplied one.
        titleView.setText(titleText);

        bindListeners();
    }

    /**
     * Unless offersQqAndWeibo(), only the two WeChat targets show; listeners are still attached
     * to all five views, hidden or not.
     */
    private void bindListeners() {
        if (!PlatformConfig2.offersQqAndWeibo()) {
            wechatView.setVisibility(View.VISIBLE);
            friendView.setVisibility(View.VISIBLE);
            qqView.setVisibility(View.GONE);
            weiboView.setVisibility(View.GONE);
        }

        wechatView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Each target calls its share method; the popup is not dismissed after a share, and the cancel
     * entry closes it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.friendTv:
                shareToWechatCircle();
                break;
            case R.id.qqTv:
                shareToQq();
                break;

            case R.id.weiboTv:
                shareToWeibo();
                break;
            case R.id.weichatTv:
                shareToWechat();
                break;
        }
    }

    private void shareToWechat() {
        shareData.setShareBoard(SHARE_MEDIA.WEIXIN);
        shareByMode();
        // The event is logged right after the share request starts, whether or not the share later
        // succeeds.
        if (shareData.enabled)
            com.umeng.analytics.MobclickAgent.onEvent(activity, "CircleShareAppID");
    }

    private void shareToWechatCircle() {
        shareData.setShareBoard(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareByMode();
        if (shareData.enabled)
            com.umeng.analytics.MobclickAgent.onEvent(activity, "WechatShareAppID");
    }

    private void shareToQq() {
        shareData.setShareBoard(SHARE_MEDIA.QQ);
        shareByMode();
        if (shareData.enabled)
            com.umeng.analytics.MobclickAgent.onEvent(activity, "QQShareAppID");
    }

    private void shareToWeibo() {
        shareData.setShareBoard(SHARE_MEDIA.SINA);
        shareByMode();
        if (shareData.enabled)
            com.umeng.analytics.MobclickAgent.onEvent(activity, "SinaShareAppID");
    }

    /**
     * Types other than 0, 1 and 2 do nothing.
     */
    private void shareByMode() {
        if (shareData.shareType == 0) {
            shareWithLink();
        } else if (shareData.shareType == 1) {
            shareAsText();
        } else if (shareData.shareType == 2) {

            // Type 2 rebuilds the title from userName on each tap. SINA gets a description that
            // includes a mention, and other platforms get the caller's content.
            shareData.shareTitle = userName + "在Try的训练动态";

            if (shareData.shareBoard == SHARE_MEDIA.SINA) {
                shareData.shareContent = userName + "在@Try 的训练动态";
            } else {
                shareData.shareContent = shareContent;
            }
            shareWithContent();
        }
    }

    /**
     * @brief 以内容形式分享
     */
    private void shareWithContent() {
        // Builds the same web card as shareWithLink from the URL, title, logo thumbnail and
        // description; the results go to shareCallback.
        UMWeb web = new UMWeb(shareData.shareUrl);
        //标题
        web.setTitle(shareData.shareTitle);
        //缩略图
        web.setThumb(shareData.shareMedia);
        //描述
        web.setDescription(shareData.shareContent);
        new ShareAction(activity).withMedia(web).setPlatform(shareData.shareBoard).setCallback(shareCallback).share();
    }

    /**
     * @brief 以链接形式进行分享
     */
    private void shareWithLink() {
        UMWeb web = new UMWeb(shareData.shareUrl);
        //标题
        web.setTitle(shareData.shareTitle);
        //缩略图
        web.setThumb(shareData.shareMedia);
        //描述
        web.setDescription(shareData.shareContent);
        new ShareAction(activity).withMedia(web).setPlatform(shareData.shareBoard).setCallback(shareCallback).share();
    }

    /**
     * @brief 以纯文本形式分享
     */
    private void shareAsText() {
        // No callback is set here, so text shares show no toast and never reach shareListener.
        new ShareAction(activity).withText(shareData.shareContent)
                .withMedia(shareData.shareMedia)
                .setPlatform(shareData.shareBoard)
                .share();
    }

    /**
     * Starts the fade back to full alpha and closes the popup at once; the animation keeps running
     * on the activity window after the popup is gone.
     */
    @Override
    public void dismiss() {
        animateAlpha(0.7f, 1.0f);
        super.dismiss();
    }


    public void showAtBottom() {
        // Dims the activity window to 0.7 while the sheet slides up from the bottom edge of the
        // decor view.
        animateAlpha(1.0f, 0.7f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 淡入淡出动画
     *
     * @param from 透明度开始值
     * @param to   透明度结束值
     */
    private void animateAlpha(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // A 350 ms fade; each animation frame sets the window alpha to the current animated value.
        animator.setDuration(350);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });

        animator.start();
    }

    private void setWindowAlpha(float value) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = value;

        // Only an exact 1.0 clears the dim flag. A ValueAnimator ends on its target value, so the
        // fade from 0.7 to 1.0 finishes with the flag cleared.
        if (value == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes must be set back on the window for the alpha change to take effect.
        window.setAttributes(lp);
    }

    private int getLayoutRes() {
        return R.layout.dialog_share_main_layout;
    }

    /**
     * Optional caller listener that receives result, error and cancel calls after this popup's own
     * toast; it receives no start events.
     */
    public UMShareListener shareListener;

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callback for link and type 2 shares: on success it shows a toast, forwards to shareListener,
     * then asks NotificationSyncService to sync.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtil.showToast(activity, "分享成功");
            if (shareListener != null) shareListener.onResult(platform);

            NotificationSyncService.getInstance(activity).sync();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(activity, "分享失败");
            if (shareListener != null) shareListener.onError(platform, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(activity, "取消分享");
            if (shareListener != null) shareListener.onCancel(platform);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
}

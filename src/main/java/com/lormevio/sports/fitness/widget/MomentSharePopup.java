/*
 * Builds a bottom share sheet for one moment and hands the chosen platform to the Umeng share SDK.
 * The constructor copies url, title, content and thumbnail from whichever source is non-null,
 * fills in an empty title or content, then inflates and configures the popup, and initViews wires
 * the platform buttons to onClick. show dims the host activity window and opens the sheet at the
 * bottom. Every click then calls dismiss, which restores the window alpha. shareCallback reports
 * each share outcome as a toast.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share panel for one moment (feed post, article, answer or run): WeChat, Moments, QQ, Weibo. The
 * moment comes either as a feed MomentInfo or as a detail MomentModel; it is shared as a web card
 * built from its share url, title, content and thumbnail.
 */
public class MomentSharePopup extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    /**
     * These fields are set once in the constructor and read by every later share; they stay null
     * when both info and model are null.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String thumbUrl;

    public MomentSharePopup(Activity activity, String momentId, MomentInfo info, MomentModel model) {
        super(activity);
        this.activity = activity;
        String userName = null;
        // info wins when both are given; model is read only when info is null.
        if (info != null) {
            shareUrl = info.getShareUrl();
            shareTitle = info.getTitle();
            shareContent = info.getContent();
            thumbUrl = info.getThumbUrl();
            userName = info.getUserName();
        } else if (model != null) {
            shareUrl = model.getShareUrl();
            shareTitle = model.getTitle();
            shareContent = model.getContent();
            thumbUrl = model.getThumbUrl();
            userName = model.getName();
        }
        // Example: an empty title with user name X gives "X在Try的训练动态"; a null name gives the
        // suffix alone.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = (userName == null ? "" : userName) + "在Try的训练动态";
        }
        // Content falls back to the final title, which is never empty after the step above, so the
        // card description always has text.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_main_layout, null, false);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomUpStyle);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews(popupView);
    }

    private void initViews(View popupView) {
        TextView titleView = (TextView) popupView.findViewById(R.id.titleTv);
        TextView wechatView = (TextView) popupView.findViewById(R.id.weichatTv);
        TextView friendView = (TextView) popupView.findViewById(R.id.friendTv);
        TextView qqView = (TextView) popupView.findViewById(R.id.qqTv);
        TextView weiboView = (TextView) popupView.findViewById(R.id.weiboTv);
        TextView cancelView = (TextView) popupView.findViewById(R.id.cancelTv);
        titleView.setText("分享到");
        // The QQ and Weibo buttons are hidden when the platform config does not offer them; their
        // listeners are still set, but gone views receive no clicks.
        if (!PlatformConfig2.offersQqAndWeibo()) {
            qqView.setVisibility(View.GONE);
            weiboView.setVisibility(View.GONE);
        }
        wechatView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel button and any other id fall to default and only dismiss. The popup is
        // dismissed right after a share starts, and the callback still works because it refers to
        // the activity, not to the popup.
        switch (v.getId()) {
            case R.id.weichatTv:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.friendTv:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qqTv:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.weiboTv:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareContent);
        // Without a thumbnail URL the app logo drawable is used as the card image.
        web.setThumb(TextUtils.isEmpty(thumbUrl) ? new UMImage(activity, R.drawable.logo) : new UMImage(activity, thumbUrl));
        // shareCallback reports the result, error or cancel of this request.
        new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(shareCallback).share();
    }

    public void show() {
        // Dims the activity window from full to 0.7 alpha over 350 ms while the sheet slides up;
        // showAtLocation on the decor view anchors the sheet to the bottom of the screen.
        animateAlpha(1.0f, 0.7f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // Reverses the dimming started by show. The platform also routes outside touches and the
        // back key through dismiss, so the window brightness comes back however the sheet closes.
        animateAlpha(0.7f, 1.0f);
        super.dismiss();
    }

    private void animateAlpha(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(350);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites the activity window's alpha attribute, so the whole window
                // fades, not only the popup.
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        animator.start();
    }

    private final UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share also triggers a sync through NotificationSyncService.
            ToastUtil.showToast(activity, "分享成功");
            NotificationSyncService.getInstance(activity).sync();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(activity, "取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
}

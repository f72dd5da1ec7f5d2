/*
 * Shares a ShareConfig's media through the Umeng ShareAction to one chosen platform. Each shareTo
 * method stores its platform in the config and then shares. An internal callback shows a toast for
 * the result and forwards it to an optional outside listener; on success it also starts a
 * NotificationSyncService sync.
 */
package com.lormevio.sports.fitness.helper;

import android.app.Activity;

import com.lormevio.sports.fitness.data.constant.ShareConfig;
import com.pelrorex.tryfits.common.service.NotificationSyncService;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper  {

    private Activity activity;

    private ShareConfig shareInfo;


    public ShareHelper(Activity activity, ShareConfig shareInfo) {

        this.activity = activity;
        this.shareInfo = shareInfo;

        // Writes to the caller's ShareConfig object itself, so the change is visible to anyone
        // else who holds it.
        this.shareInfo.enabled = false;
    }


    /**
     * UMShareListener回调监听
     */

    private UMShareListener internalListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Each callback shows its toast first and then forwards to listener if one is set;
            // listener may be set at any time before the callback fires.
            ToastUtil.showToast(activity, "分享成功");
            if (listener != null) {
                listener.onResult(share_media);
            }
            // The sync service runs only on a successful share.
            NotificationSyncService.getInstance(activity)
                    .sync();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(activity, "分享失败");
            if (listener != null) {
                listener.onError(share_media, throwable);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(activity, "取消分享");
            if (listener != null) {
                listener.onCancel(share_media);
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    public void shareToWeixin() {
        // The board is stored in shareInfo before sharing because doShare reads it from there.
        shareInfo.setShareBoard(SHARE_MEDIA.WEIXIN);
        share();
    }

    public void shareToWeixinCircle() {
        shareInfo.setShareBoard(SHARE_MEDIA.WEIXIN_CIRCLE);
        share();
    }

    public void shareToQq() {
        shareInfo.setShareBoard(SHARE_MEDIA.QQ);
        share();

    }

    public void shareToSina() {
        shareInfo.setShareBoard(SHARE_MEDIA.SINA);
        share();

    }


    private void share() {
        doShare();
    }


    private void doShare() {

        // 只有新浪微博分享附带文字
        String shareText = shareInfo.shareContent;
        // The text is passed as null for any board other than SINA, so those platforms receive
        // only the media.
        if (shareInfo.shareBoard != SHARE_MEDIA.SINA) {
            shareText = null;
        }

        new ShareAction(activity)
                .withText(shareText)
                .withMedia(shareInfo.shareMedia)
                .setPlatform(shareInfo.shareBoard)
                .setCallback(internalListener)
                .share();
    }

    public UMShareListener listener;

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }
}

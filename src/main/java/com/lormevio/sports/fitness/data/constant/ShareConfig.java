/*
 * Carries the settings for one share action in a mutable bean: a type code from the three int
 * constants, title, text, URL, image, target platform and result listener from the Umeng social
 * SDK. Fields are public and also have getters and setters, so either route reads or writes the
 * same state; enabled has no accessor and starts true.
 */
package com.lormevio.sports.fitness.data.constant;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareConfig {
    /**
     * shareType is meant to hold one of these; setShareType accepts any int and does not check it.
     */
    public static final int typeText = 0; // 文本分享
    public static final int typeImage = 1; // 图片分享
    public static final int typeVideo = 2; // 视频分享

    public int shareType;
    public String shareContent;
    public String shareTitle;
    public boolean enabled = true;
    public String shareUrl;
    public UMShareListener shareListener;
    public UMImage shareMedia;

    /**
     * The SHARE_MEDIA platform the share goes to.
     */
    public SHARE_MEDIA shareBoard;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public UMImage getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    public SHARE_MEDIA getShareBoard() {
        return shareBoard;
    }

    public void setShareBoard(SHARE_MEDIA shareBoard) {
        this.shareBoard = shareBoard;
    }

    public UMShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }
}

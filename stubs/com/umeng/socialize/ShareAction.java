// Stand-in for the Umeng share SDK class com.umeng.socialize.ShareAction (not served here).
// No platform app is present, so share() tells the listener (on the main thread) that the share
// started and then that it was cancelled, unless the run chose another outcome with
// setShareOutcome(...).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public enum Outcome {
        RESULT, CANCEL, ERROR
    }

    private static volatile Outcome outcome = Outcome.CANCEL;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** How the following shares of this run end. */
    public static void setShareOutcome(Outcome shareOutcome) {
        outcome = shareOutcome;
    }

    /**
     * Text and media are only kept here and never read; the share SDK passes them to the chosen
     * platform app.
     */
    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener shareListener = listener;
        final SHARE_MEDIA sharePlatform = platform;
        final Outcome shareOutcome = outcome;
        if (shareListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                shareListener.onStart(sharePlatform);
                switch (shareOutcome) {
                    case RESULT:
                        shareListener.onResult(sharePlatform);
                        break;
                    case ERROR:
                        shareListener.onError(sharePlatform, new Throwable("Share to " + sharePlatform + " failed"));
                        break;
                    default:
                        shareListener.onCancel(sharePlatform);
                        break;
                }
            }
        });
    }
}

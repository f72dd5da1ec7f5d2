// Stand-in for the Umeng share SDK class com.umeng.socialize.UMShareAPI (not served here). No
// platform app or network is present: getPlatformInfo answers (on the main thread) with the
// user-info map the run handed in for that platform with setPlatformInfo(...), and otherwise
// reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_USER_INFO = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> platformInfos = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The user info the platform gives this run for a sign-in; null removes it. */
    public static void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> userInfo) {
        synchronized (platformInfos) {
            if (userInfo == null) {
                platformInfos.remove(platform);
            } else {
                platformInfos.put(platform, new HashMap<>(userInfo));
            }
        }
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> userInfo;
        synchronized (platformInfos) {
            userInfo = platformInfos.containsKey(platform) ? new HashMap<>(platformInfos.get(platform)) : null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (userInfo != null) {
                    listener.onComplete(platform, ACTION_GET_USER_INFO, userInfo);
                } else {
                    listener.onError(platform, ACTION_GET_USER_INFO, new Throwable(platform + " is not available"));
                }
            }
        });
    }

    /**
     * Empty in this stub; in the share SDK this hands the platform app's result on to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

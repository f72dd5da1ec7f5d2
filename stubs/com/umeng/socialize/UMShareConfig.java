// Stand-in for the Umeng share SDK class com.umeng.socialize.UMShareConfig (not served here):
// share settings.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /**
     * Only stored here; in the share SDK true makes getPlatformInfo ask for authorisation first.
     */
    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
    }
}

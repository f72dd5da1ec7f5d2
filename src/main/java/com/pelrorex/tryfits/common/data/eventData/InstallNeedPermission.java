/*
 * Immutable pair of an APK file path and an app id, both fixed at construction, exposed only
 * through getters, and never checked for null.
 */
package com.pelrorex.tryfits.common.data.eventData;

import android.support.annotation.Keep;

/**
 * 安装apk需要未知来源的权限
 */
@Keep
public class InstallNeedPermission {

    private String filePath;
    private String appId;

    public InstallNeedPermission(String filePath, String appId) {
        this.filePath = filePath;
        this.appId = appId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAppId() {
        return appId;
    }
}

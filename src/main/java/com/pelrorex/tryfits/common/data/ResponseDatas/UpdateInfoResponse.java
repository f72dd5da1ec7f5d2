/*
 * Describes an available app update read from JSON. Two extra fields are kept locally and can be
 * set by callers.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UpdateInfoResponse {

    @Expose
    private Integer versioncode;

    @Expose
    private boolean force;

    @Expose
    private String versionname;

    @Expose
    private String url;

    @Expose
    private String content;

    private long lastShowTime;

    /**
     * Is not exposed to Gson and has a setter but no getter here.
     */
    private boolean downLoadFinish;

    public Integer getVersioncode() {
        return versioncode;
    }

    public boolean isForce() {
        return force;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setDownLoadFinish(boolean downLoadFinish) {
        this.downLoadFinish = downLoadFinish;
    }
}

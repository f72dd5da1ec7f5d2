/*
 * Gives a short view of one team chat record read from JSON: its id, type, avatar URL, content and
 * creation time. The type is 0 when the JSON omits it.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class TeamChatRecordSimpleInfo {

    @Expose
    private String id;

    @Expose
    private int type;

    @Expose
    private String avatarUrl;

    @Expose
    private String content;

    @Expose
    private String createTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

/*
 * Describes a favorited article from JSON: an id and a separate articleId, a title, thumbnail URL,
 * avatar URL, user name, read count and deleted flag. All values are read-only. readCount reads 0
 * and deleted reads false when omitted.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FavoriteArticleInfo {

    @Expose
    private String id;

    @Expose
    private String articleId;

    @Expose
    private String title;

    @Expose
    private String thumbUrl;

    @Expose
    private String avatarUrl;

    @Expose
    private String userName;

    @Expose
    private int readCount;

    @Expose
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

/*
 * Describes a favorited answer parsed from JSON: an id and a separate answerId, a title, author
 * name, short content, avatar URL, comment and like counts, and liked and deleted flags.
 * Everything is read-only. The counts read 0 and the flags read false when the JSON omits them.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FavoriteAnswerInfo {

    @Expose
    private String id;

    @Expose
    private String answerId;

    @Expose
    private String title;

    @Expose
    private String name;

    @Expose
    private String answerShortContent;

    @Expose
    private String avatarUrl;

    @Expose
    private int commentCount;

    @Expose
    private int likeCount;

    @Expose
    private boolean liked;

    @Expose
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAnswerShortContent() {
        return answerShortContent;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

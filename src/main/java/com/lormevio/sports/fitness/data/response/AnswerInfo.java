/*
 * Gson model for one answer item. It holds a title, a name, short content text, image URLs, the
 * author's avatar, user name and VIP data, counts and a createTime. Among the JSON fields, only
 * likeCount and liked have setters, so those two can be changed on the object in place. position
 * is a local value held alongside the JSON fields.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppVipInfo;

import java.util.List;

@Keep
public class AnswerInfo {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String name;

    @Expose
    private String answerShortContent;

    @Expose
    private List<String> answerImages;

    @Expose
    private String avatarUrl;

    @Expose
    private String userName;

    /**
     * appVip is a Boolean and stays null when the JSON omits it, so callers must check for null
     * before unboxing it.
     */
    @Expose
    private Boolean appVip;

    @Expose
    private AppVipInfo appVipinfo;

    @Expose
    private int commentCount;

    @Expose
    private int likeCount;

    @Expose
    private boolean liked;

    @Expose
    private String createTime;

    private int position;

    public String getId() {
        return id;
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

    public List<String> getAnswerImages() {
        return answerImages;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public Boolean getAppVip() {
        return appVip;
    }

    public AppVipInfo getAppVipinfo() {
        return appVipinfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

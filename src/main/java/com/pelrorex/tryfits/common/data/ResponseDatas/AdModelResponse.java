/*
 * Holds one advertisement record that Gson fills from JSON. Only the @Expose fields take part when
 * Gson is built to honor that annotation. @Keep stops code shrinking from renaming or removing the
 * class and the fields Gson reaches by reflection. Only getters are offered, so values stay as
 * read.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AdModelResponse {

    @Expose
    private String id;

    @Expose
    private String imgUrl;

    @Expose
    private String title;

    @Expose
    private String nickname;

    @Expose
    private String avatarUrl;

    @Expose
    private String url;

    @Expose
    private String articleId;

    /**
     * Primitive ints and the boolean fall back to 0 and false when the JSON omits them, so a
     * missing key cannot be told apart from a real zero.
     */
    @Expose
    private int position;

    @Expose
    private int type;

    @Expose
    private boolean show;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}

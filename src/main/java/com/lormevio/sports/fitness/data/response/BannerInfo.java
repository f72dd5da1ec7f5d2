/*
 * Read-only banner record parsed from JSON, with an id, title, cover image URL, target URL and an
 * integer type. With no setters, values come only from deserialization.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class BannerInfo {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String coverUrl;

    @Expose
    private String url;

    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}

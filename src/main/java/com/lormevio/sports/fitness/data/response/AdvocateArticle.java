/*
 * Read-only Gson model of an article link, holding just a title and a url with getters only.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AdvocateArticle {

    @Expose
    private String title;

    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Read-only tag entry with an id and display text, filled only from its exposed JSON fields.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ArticlesTagInfo {

    @Expose
    private String id;

    @Expose
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

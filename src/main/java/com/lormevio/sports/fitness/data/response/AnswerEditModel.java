/*
 * Read-only Gson model holding an answer's markdownContent and an int version, which reads as 0
 * when absent.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AnswerEditModel {

    @Expose
    private String markdownContent;

    @Expose
    private int version;

    public String getMarkdownContent() {
        return markdownContent;
    }

    public int getVersion() {
        return version;
    }
}

/*
 * Describes a favorited question from JSON: an id and a separate questionId, a title, description,
 * answer and read counts, and a deleted flag. There are no setters. Counts default to 0 and
 * deleted to false when the JSON omits them.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FavoriteQuestionInfo {

    @Expose
    private String id;

    @Expose
    private String questionId;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private int answersCount;

    @Expose
    private int readCount;

    @Expose
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

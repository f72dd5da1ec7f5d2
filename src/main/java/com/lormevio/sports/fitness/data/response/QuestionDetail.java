/*
 * One question's detail as read by Gson: its text, the answer and favourite counts, whether the
 * user favourited it, and the user's own answer id, which is null when the JSON has none.
 * QuestionListDetail pairs it with the answers to that question.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class QuestionDetail {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private int answersCount;

    @Expose
    private int favoritesCount;

    @Expose
    private boolean favorited;

    @Expose
    private String myAnswerId;

    public String getId() {
        return id;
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

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public String getMyAnswerId() {
        return myAnswerId;
    }
}

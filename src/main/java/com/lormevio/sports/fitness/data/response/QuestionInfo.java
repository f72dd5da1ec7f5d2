/*
 * A question summary read by Gson: id, title, description, a background string, and the answer and
 * read counts. Every field except background has a setter, so code that holds an instance can
 * change those values in place. SocialDiscussResponse carries a list of these.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class QuestionInfo {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private String background;

    @Expose
    private int answersCount;

    @Expose
    private int readCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground() {
        return background;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}

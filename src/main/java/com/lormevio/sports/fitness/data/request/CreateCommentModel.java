/*
 * Gson body for posting a comment, holding its content and a replyId. Both can be set only through
 * the two-argument constructor.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CreateCommentModel {

    @Expose
    private String content;

    @Expose
    private String replyId;

    public CreateCommentModel() {
    }

    public CreateCommentModel(String content, String replyId) {
        this.content = content;
        this.replyId = replyId;
    }
}

/*
 * Plain holder with no exposed fields that pairs a commentId with a list position and an id; only
 * id can change after construction, through setId.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

@Keep
public class CommentInfo {

    private String commentId;

    private int position;

    private String id;

    public CommentInfo() {
    }

    public CommentInfo(String commentId, int position, String id) {
        this.commentId = commentId;
        this.position = position;
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

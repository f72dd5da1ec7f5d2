/*
 * Carries an id with two int positions, set only through the constructor or the setters. It has no
 * Gson annotations and is not Parcelable.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

@Keep
public class UserFollowInfo {

    private String id;
    private int position;
    private int childPos;

    /**
     * Stores the three values as given, with no range check on either position.
     */
    public UserFollowInfo(String id, int position, int childPos) {
        this.id = id;
        this.position = position;
        this.childPos = childPos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildPos() {
        return childPos;
    }

    public void setChildPos(int childPos) {
        this.childPos = childPos;
    }

    @Override
    public String toString() {
        return "UserFollowInfo{" +
                "id='" + id + '\'' +
                ", position=" + position +
                ", childPos=" + childPos +
                '}';
    }
}

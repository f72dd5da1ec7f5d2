/*
 * Plain holder with no exposed fields that pairs an id with a list position; both stay fixed once
 * set by the two-argument constructor.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

@Keep
public class LikeInfo {

    private String id;

    private int position;

    public LikeInfo() {
    }

    public LikeInfo(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}

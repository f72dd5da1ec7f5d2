/*
 * Maps moment kinds to int codes; the codes are not contiguous, since team is 6.
 */
package com.pelrorex.tryfits.common.data.Enum;

public enum MomentType {
    moment(0),
    article(1),
    repost(2),
    runMoment(3),
    team(6);

    MomentType(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}

/*
 * Nine VIP positions coded 0 to 8, each equal to its ordinal; inserting a constant mid-list would
 * break that match.
 */
package com.lormevio.sports.fitness.data.enums;

public enum VipPosition {
    VIP_TOP(0),
    VIP_RIGHT(1),
    VIP_LEFT(2),
    VIP_BOTTOM(3),
    VIP_RIGHT_TOP(4),
    VIP_RIGHT_BOTTOM(5),
    VIP_LEFT_TOP(6),
    VIP_LEFT_BOTTOM(7),
    VIP_CENTER(8);

    int value;
    VipPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

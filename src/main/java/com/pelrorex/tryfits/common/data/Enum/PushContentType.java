/*
 * Pairs two push content kinds with the int codes 0 and 1.
 */
package com.pelrorex.tryfits.common.data.Enum;

public enum  PushContentType {
    normal(0),
    notification(1);

    PushContentType(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }

}

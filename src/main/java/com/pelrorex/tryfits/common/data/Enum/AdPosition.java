/*
 * Lists ad placements, each holding a distinct power of two (1, 2, 4, 8, 16), so several can be
 * OR-ed into one int mask.
 */
package com.pelrorex.tryfits.common.data.Enum;

public enum AdPosition {
    //开屏广告
    start(1),
    //宝盒广告
    box(1<<1),
    //首页浮动广告
    home(1<<2),
    //动态中插入
    momentFeed(1<<3),
    //发现中插入
    find(1<<4);

    AdPosition( int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}

package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * An order from the running screen to the running service.
 */
@Keep
public class RunOrderData {

    private int orderType;

    /**
     * The no-arg constructor leaves orderType at 0, with no order given.
     */
    public RunOrderData() {
    }

    public RunOrderData(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }
}

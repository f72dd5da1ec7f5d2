/*
 * Read-only Gson model of an order, holding an orderId and an orderInfo string exposed through
 * getters only.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class AliPayWay {

    @Expose
    private String orderId;

    @Expose
    private String orderInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}

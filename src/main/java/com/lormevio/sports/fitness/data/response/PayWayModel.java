/*
 * Gson holder for payment parameters, one AliPayWay and one WXPayWay; either one is null when its
 * JSON key is missing.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class PayWayModel {

    @Expose
    private AliPayWay aliPayWay;

    @Expose
    private WXPayWay wxPayWay;

    public AliPayWay getAliPayWay() {
        return aliPayWay;
    }

    public WXPayWay getWxPayWay() {
        return wxPayWay;
    }
}

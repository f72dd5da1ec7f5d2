/*
 * Payment parameters read by Gson into string fields named after the JSON keys: app id, partner
 * id, prepay id, nonce, timestamp, package and sign.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class WXPayWay {

    @Expose
    private String appid;

    @Expose
    private String partnerid;

    @Expose
    private String prepayid;

    @Expose
    private String noncestr;

    @Expose
    private String timestamp;

    @Expose
    @SerializedName("package")
    private String packageStr;

    @Expose
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getSign() {
        return sign;
    }
}

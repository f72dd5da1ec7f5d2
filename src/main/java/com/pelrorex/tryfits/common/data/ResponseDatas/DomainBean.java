/*
 * Holds a domain and port pair read from JSON. The port is 0 when the JSON omits it.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class DomainBean {

    @Expose
    private String domain;

    @Expose
    private int port;

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }
}

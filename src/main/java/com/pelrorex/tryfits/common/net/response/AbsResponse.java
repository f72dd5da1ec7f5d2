package com.pelrorex.tryfits.common.net.response;

/**
 * Envelope of a server reply: code 10000 is success, any other code comes with a message.
 */
public class AbsResponse {

    /**
     * Plain fields with no defaults: code is 0 and msg null until filled, and 0 is not success.
     */
    public int code;
    public String msg;
}

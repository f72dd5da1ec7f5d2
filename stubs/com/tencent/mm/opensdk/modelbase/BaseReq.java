// Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.modelbase.BaseReq (not served
// here): a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

/**
 * Only transaction; the SDK class also declares getType and checkArgs.
 */
public abstract class BaseReq {
    public String transaction;
}

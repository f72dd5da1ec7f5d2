// Stand-in for the WeChat open SDK interface com.tencent.mm.opensdk.openapi.IWXAPI (not served
// here): the link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only two methods; the SDK interface also has handleIntent and isWXAppInstalled.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}

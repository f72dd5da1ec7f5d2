// Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.openapi.WXAPIFactory (not served
// here). A billing stand-in: there is no WeChat app here, so registering succeeds locally but
// every request (a payment included) is refused and nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Never reaches WeChat, unlike the SDK.
                return false;
            }
        };
    }
}

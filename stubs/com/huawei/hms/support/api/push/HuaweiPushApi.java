// Stand-in for the Huawei HMS interface com.huawei.hms.support.api.push.HuaweiPushApi (not served
// here): asks the push service for this app's token.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiPushApi {
    PendingResult<TokenResult> getToken(HuaweiApiClient client);
}

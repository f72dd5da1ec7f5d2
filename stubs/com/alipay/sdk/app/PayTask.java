// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (not served here). A billing
// stand-in: payV2 answers unpaid (resultStatus "4000", payment failed) unless a test's own call
// to setResultForTest(...) chose another resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "4000";

    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the following payments answer with; null restores unpaid. */
    public static void setResultForTest(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    /**
     * Ignores orderInfo and showLoading; the Alipay SDK pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "payment not made" : "");
        return result;
    }
}

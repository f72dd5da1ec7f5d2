// Stand-in for the Huawei HMS class com.huawei.hms.support.api.client.PendingResult (not served
// here): the result of an HMS call, waited for with await() off the main thread.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
    public abstract R await();
}

/*
 * Two hooks each vendor receiver implements: handling a parsed PushRecord and showing its
 * notification.
 */
package com.lormevio.push.receiver;

import android.content.Context;

import com.lormevio.push.data.PushRecord;

public interface PushCallback {

    void showNotification(Context context, PushRecord record);

    void onMsgReceived(Context context, PushRecord record);
}

/*
 * Receives push records and command results that LormevioPushManager forwards from the vendor push
 * services.
 */
package com.lormevio.push;

import android.content.Context;

import com.lormevio.push.data.PushRecord;

public interface PushCallback {

    boolean deliverRecord(Context context, PushRecord pushRecord);

    void onCommandResult(Context context, String commandArg, int returnStr);

    void onCommandResult(Context context, String commandArg, int returnStr, boolean oldToken);
}

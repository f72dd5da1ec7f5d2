/*
 * Writes info-level Android log lines only while CommonApplication.debugEnabled is set, under the
 * fixed DevUser tag or a caller's tag. Integers are logged as their decimal text.
 */
package com.pelrorex.tryfits.common.utils;

import android.util.Log;

import com.pelrorex.tryfits.common.application.CommonApplication;

/**
 * Description : 调试日志类
 * 
 */

public class DebugLog
{
	public static final String TAG = "DevUser";

	public static void logDebug(String msg)
	{
		if(CommonApplication.debugEnabled)
		{
			Log.i(TAG, msg);
		}
	}

	public static void logDebug(String tag, String msg)
	{
		if (CommonApplication.debugEnabled)
		{
			Log.i(tag, msg);
		}
	}

	public static void logDebugInt(String tag, int number)
	{
		if (CommonApplication.debugEnabled)
		{
			Log.i(tag, number + "");
		}
	}

}

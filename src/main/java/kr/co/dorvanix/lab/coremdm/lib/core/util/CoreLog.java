/*
 * Static logging wrappers that send messages to android.util.Log under one tag, but only when the
 * constant IS_PRINT is true; while it is false, every call does nothing.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.util;

import android.util.Log;

/**
 * Core module의 Logger 유틸
 */
public class CoreLog
{
	private static final String TAG = "COREMDM";
	private static final boolean IS_PRINT = false; // Test build mode

	public static void d(String message)
	{
		if(IS_PRINT)
		{
			Log.d(TAG, message);
		}
	}
	public static void i(String message)
	{
		if(IS_PRINT)
		{
			Log.i(TAG, message);
		}
	}
	public static void e(String message)
	{
		if(IS_PRINT)
		{
			Log.e(TAG, message);
		}
	}
	public static void w(String message)
	{
		if(IS_PRINT)
		{
			Log.w(TAG, message);
		}
	}
}

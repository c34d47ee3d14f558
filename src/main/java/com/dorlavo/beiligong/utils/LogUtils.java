/*
 * Forwards debug, info and error messages to android.util.Log under one shared tag, and writes
 * nothing while the public isLog switch is false.
 */
package com.dorlavo.beiligong.utils;

import android.util.Log;

public class LogUtils
{
	public static boolean isLog = true;
	public static String TAG = "test";
	
	/**
	 * Log.d
	 * 
	 * @param logStr
	 */
	public static void d(String logStr)
	{
		if (isLog)
		{
			Log.d(TAG, logStr);
		}
	}
	
	/**
	 * Log.i
	 * 
	 * @param logStr
	 */
	public static void i(String logStr)
	{
		if (isLog)
		{
			Log.i(TAG, logStr);
		}
	}

	/**
	 * Log.e
	 * 
	 * @param logStr
	 */
	public static void e(String logStr)
	{
		if (isLog)
		{
			Log.e(TAG, logStr);
		}
	}
}

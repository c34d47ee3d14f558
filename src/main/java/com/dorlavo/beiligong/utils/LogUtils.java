package com.dorlavo.beiligong.utils;

import android.util.Log;

public class LogUtils
{
	public static boolean oIsLog = true;
	public static String TAG = "test";
	
	/**
	 * Log.d
	 * 
	 * @param logStr
	 */
	public static void d(String logStr)
	{
		if (oIsLog)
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
		if (oIsLog)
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
		if (oIsLog)
		{
			Log.e(TAG, logStr);
		}
	}
}

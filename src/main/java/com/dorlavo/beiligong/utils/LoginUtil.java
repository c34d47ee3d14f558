/*
 * Saves and reads the login name, password and type in two separate SharedPreferences files, one
 * for ordinary users and one for business users, through parallel methods that use the same three
 * key names. Each file is opened lazily by instance or instanceBusiness on first use and then kept
 * in a static field for the process. Every reader and writer therefore calls the matching init
 * first.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录工具类 LoginUtil, 提供登录相关 个人信息或公司信息的
 * 
 */
public class LoginUtil
{
	private static final String LOGIN_INFO = "com.dorlavo.beiligong.view.huihua";
	private static SharedPreferences preference = null;
	/** 商业用户登录信息  **/
	private static final String LOGIN_BUSINESS_INFO = "login_business_info";
	private static SharedPreferences preferenceBusiness = null;

	/**
	 * 登录名
	 */
	public static final String LOGIN_USERNAME = "USER_NAME"; // 登录名
	/**
	 * 登录密码
	 */
	public static final String LOGIN_PASSWORD = "USER_PASSWD"; // 密码
	/**
	 * 登录类型
	 */
	public static final String LOGIN_TYPE = "USER_TYPE"; // 类型

	/**
	 * 初始化preference
	 * 
	 * @param context
	 */
	public static void instance(Context context)
	{
		if (preference == null)
		{
			// Only the first call's Context is used; later calls with other contexts keep the same
			// preferences object.
			preference = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 初始化preference
	 * 
	 * @param context
	 */
	public static void instanceBusiness(Context context)
	{
		if (preferenceBusiness == null)
		{
			preferenceBusiness = context.getSharedPreferences(LOGIN_BUSINESS_INFO, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 保存用户登录信息 写入用户登录信息
	 * 
	 * @param context
	 *            Context
	 * @param username
	 * @param password
	 */
	public static void writeLoginInfo(Context context, String username, String password, int type)
	{
		instance(context);
		// All three values go into one edit, and commit writes them synchronously, so they are
		// saved together.
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(LoginUtil.LOGIN_USERNAME, username);
		editor.putString(LoginUtil.LOGIN_PASSWORD, password);
		editor.putInt(LoginUtil.LOGIN_TYPE, type);
		editor.commit();
	}
	
	/**
	 * 保存商业用户登录信息 写入用户登录信息
	 * 
	 * @param context
	 *            Context
	 * @param username
	 * @param password
	 */
	public static void writeLoginBusinessInfo(Context context, String username, String password, int type)
	{
		instanceBusiness(context);
		SharedPreferences.Editor editor = preferenceBusiness.edit();
		editor.putString(LoginUtil.LOGIN_USERNAME, username);
		editor.putString(LoginUtil.LOGIN_PASSWORD, password);
		editor.putInt(LoginUtil.LOGIN_TYPE, type);
		editor.commit();
	}

	/**
	 * 获取用户登录名 获得用户的登录名
	 * 
	 */
	public static String getUserName(Context context, String key)
	{
		// The key is chosen by the caller; passing LOGIN_TYPE here throws ClassCastException
		// because that key holds an int.
		instance(context);
		if (preference.contains(key))
		{
			String username = preference.getString(key, null);
			return username;
		}
		else
		{
			// A missing name gives "", while the password getters give null and the type getters
			// give -1, so callers must check each one differently.
			return "";
		}
	}
	
	/**
	 * 获取商业用户登录名 获得用户的登录名
	 * 
	 */
	public static String getBusinessUserName(Context context, String key)
	{
		instanceBusiness(context);
		if (preferenceBusiness.contains(key))
		{
			String username = preferenceBusiness.getString(key, null);
			return username;
		}
		else
		{
			return "";
		}
	}

	/**
	 * 获取用户密码 获得用户的密码
	 * 
	 */
	public static String getUserPassword(Context context, String key)
	{
		instance(context);
		if (preference.contains(key))
		{
			String password = preference.getString(key, null);
			return password;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 获取商业用户密码 获得用户的密码
	 * 
	 */
	public static String getBusinessUserPassword(Context context, String key)
	{
		instanceBusiness(context);
		if (preferenceBusiness.contains(key))
		{
			String password = preferenceBusiness.getString(key, null);
			return password;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 获取用户登录类型, 未保存时返回-1
	 */
	public static int getLoginType(Context context, String key)
	{
		instance(context);
		if (preference.contains(key))
		{
			// A stored -1 and a missing key both return -1, so callers cannot tell them apart.
			int type = preference.getInt(key, -1);
			return type;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * 获取商业用户登录类型, 未保存时返回-1
	 */
	public static int getBusinessLoginType(Context context, String key)
	{
		// Business variant that reads the separate business file, so a type saved by
		// writeLoginInfo is not seen here.
		instanceBusiness(context);
		if (preferenceBusiness.contains(key))
		{
			int type = preferenceBusiness.getInt(key, -1);
			return type;
		}
		else
		{
			return -1;
		}
	}



}

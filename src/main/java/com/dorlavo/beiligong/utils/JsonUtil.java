/*
 * Fills a new instance of a class from a JSONObject by matching each public field to a key with
 * the same name but an upper-cased first letter.
 */
package com.dorlavo.beiligong.utils;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JsonUtil json数据解析工具类
 */
public class JsonUtil
{

	public static <T> T parseJson2Bean(JSONObject json, Class<T> clazz)
			throws IOException, JSONException
	{
		Field[] fields = clazz.getFields();
		T bean = null;
		try
		{
			// If instantiation fails, bean stays null, each later set fails inside the per-field
			// catch, and null is returned.
			bean = clazz.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < fields.length; i++)
		{
			String fieldName = fields[i].getName();
			try
			{
				// 第一个字符变大写
				String key = fieldName.replaceFirst(fieldName.substring(0, 1), fieldName.substring(0, 1).toUpperCase());
				if (!json.has(key))
				{
					continue;
				}

				// Only "ResultCode" is read as an int; every other matched key is read as a
				// string, so those fields must accept a String.
				if (key.equals("ResultCode"))
				{
					fields[i].set(bean, json.getInt(key));
				}
				else
				{
					fields[i].set(bean, json.getString(key));
				}
				Log.i("test", fieldName + "****");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

}

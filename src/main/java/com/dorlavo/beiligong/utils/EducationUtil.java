/*
 * Maps education ids to names and back using a JSON array of objects with "education" (int) and
 * "educationname" (string) fields, loaded through LocalBusiness. The two lookups share the static
 * datas, which is parsed on first use and then kept for the process, so they do not see later
 * changes to the stored JSON. getEducationList reparses into choices on every call and drops the
 * selected ids before listing names.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

import com.dorlavo.beiligong.business.LocalBusiness;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonArrayHelper;

/**
 * 
 * 学历转换类 rawValue:学历
 * *
 */
public class EducationUtil
{
	private static JSONArray datas,
			choices;

	/**
	 * @param context 
	 * @param educationname
	 * @return -1表示未找到
	 */
	public static int getEdIdByEdName(String edname, Context context)
	{
		try
		{
			// Lazy load shared with getEdNameByEdId; if parsing fails, datas stays null and the
			// method returns -1.
			if (datas == null)
			{
				String educationJson = LocalBusiness.getAreaOrWorkType(context, "education");
				datas = new JSONArray(educationJson);
			}
			if (datas != null)
			{
				String[] educations = new String[datas.length()];
				for (int i = 0; i < educations.length; i++)
				{
					// Linear scan in which the first entry whose name equals edname wins; a null
					// edname never matches.
					String name = datas.optJSONObject(i).optString("educationname");
					if (name.equals(edname))
					{
						int id = datas.optJSONObject(i).optInt("education");
						return id;
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * @param id
	 * @return "",没找到
	 */
	public static String getEdNameByEdId(int id, Context context)
	{
		try
		{
			if (datas == null)
			{
				String educationJson = LocalBusiness.getAreaOrWorkType(context, "education");
				datas = new JSONArray(educationJson);
			}
			if (datas != null)
			{
				String[] educations = new String[datas.length()];
				for (int i = 0; i < educations.length; i++)
				{
					// optInt gives 0 when "education" is missing or not a number, so such an entry
					// matches id 0.
					int ed = datas.optJSONObject(i).optInt("education");
					if (ed == id)
					{
						String ednName = datas.optJSONObject(i).optString("educationname");
						return ednName;
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获得教育信息列表
	 * 
	 * @param selectedData
	 *            被选中的学历ID
	 * @param context
	 * @return educationname
	 */
	public static String[] getEducationList(Context context, int[] selectedData)
	{
		try
		{
			String educationlist = LocalBusiness.getAreaOrWorkType(context, "education");
			choices = new JSONArray(educationlist);
			JsonArrayHelper info = new JsonArrayHelper(choices);
			if (choices != null)
			{
				if (selectedData != null)
				{
					// For each selected id only the first matching entry is removed before the
					// scan moves on; ids that are not present are ignored.
					for (int i = 0; i < selectedData.length; i++)
					{
						int ed = selectedData[i];
						for (int j = 0; j < choices.length(); j++)
						{
							int tag = choices.optJSONObject(j).optInt("education");
							if (tag == ed)
							{
								info.remove(j);
								break;
							}
						}
					}
				}
				// Names are read after the removal pass, in array order.
				String[] nameTag = new String[choices.length()];
				for (int i = 0; i < nameTag.length; i++)
				{
					nameTag[i] = choices.optJSONObject(i).optString("educationname");
				}
				return nameTag;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}

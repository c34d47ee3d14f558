package com.dorlavo.beiligong.utils;

import android.content.Context;

import com.dorlavo.beiligong.business.LocalBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and their cities, from the list kept under "area" in LocalBusiness (JSON array text
 * [{"id","name","list":[{"id","name"}]}]; the industry list "worktype" has the same shape).
 */
public class AreaUtil {

	/**
	 * Text that is not a JSON array gives an empty array, so callers get empty lists instead of
	 * errors.
	 */
	public static JSONArray table(Context context, String key) {
		try {
			return new JSONArray(LocalBusiness.getAreaOrWorkType(context, key));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Names come in list order; a null array gives an empty list.
	 */
	public static List<String> names(JSONArray array) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			names.add(array.optJSONObject(i).optString("name"));
		}
		return names;
	}

	/**
	 * This returns the first entry with exactly that name. With none it returns an empty object,
	 * whose "list" is null and whose "id" is "".
	 */
	static JSONObject byName(JSONArray array, String name) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i).optString("name").equals(name)) {
				return array.optJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/** The entry's name (an entry of the second level after its parent's when withParent). */
	static String nameById(JSONArray array, String id, boolean withParent) {
		// A top entry's id is checked before its own list, and the first match wins.
		for (int i = 0; i < array.length(); i++) {
			JSONObject top = array.optJSONObject(i);
			if (top.optString("id").equals(id)) {
				return top.optString("name");
			}
			JSONArray sub = top.optJSONArray("list");
			for (int j = 0; sub != null && j < sub.length(); j++) {
				if (sub.optJSONObject(j).optString("id").equals(id)) {
					// Example: with withParent, city "B" under province "A" gives "A B"; without
					// it, just "B".
					return (withParent ? top.optString("name") + " " : "") + sub.optJSONObject(j).optString("name");
				}
			}
		}
		return "";
	}

	public static List<String> getProvinceList(Context context) {
		return names(table(context, "area"));
	}

	/** The province's cities; empty when it has none. */
	public static List<String> getCityByProvince(Context context, String province) {
		return names(byName(table(context, "area"), province).optJSONArray("list"));
	}

	/** "省 市" for a city's id, the province for a province's id, "" for none. */
	public static String getAreaByID(Context context, String id) {
		return nameById(table(context, "area"), id, true);
	}

	public static String getAreaIdByProvince(Context context, String province) {
		return byName(table(context, "area"), province).optString("id");
	}

	public static String getAreaIdByCity(Context context, String province, String city) {
		// An unknown province gives a null list and so ""; an unknown city in a known province
		// also gives "".
		return byName(byName(table(context, "area"), province).optJSONArray("list"), city).optString("id");
	}
}

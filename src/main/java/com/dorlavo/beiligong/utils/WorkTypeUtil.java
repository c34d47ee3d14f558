package com.dorlavo.beiligong.utils;

import android.content.Context;

import java.util.List;

/**
 * Industries and their sub-types, from the list kept under "worktype" in LocalBusiness (same shape
 * as AreaUtil's).
 */
public class WorkTypeUtil {

	public static List<String> getWorkTypeList(Context context) {
		return AreaUtil.names(AreaUtil.table(context, "worktype"));
	}

	/** The industry's sub-types; empty when it has none. */
	public static List<String> getSubWorkTypeByWorkType(Context context, String workType) {
		// An unknown industry gives an empty list.
		return AreaUtil.names(AreaUtil.byName(AreaUtil.table(context, "worktype"), workType).optJSONArray("list"));
	}

	public static String getWorkIdByWorkType(Context context, String workType) {
		return AreaUtil.byName(AreaUtil.table(context, "worktype"), workType).optString("id");
	}

	public static String getWorkIdBySubType(Context context, String workType, String subType) {
		// An unknown industry or sub-type gives "".
		return AreaUtil.byName(AreaUtil.byName(AreaUtil.table(context, "worktype"), workType).optJSONArray("list"), subType)
				.optString("id");
	}

	/** The name of an industry or sub-type id, "" for none. */
	public static String getWorkTypeByID(Context context, String id) {
		// Sub-type names come without their industry, unlike AreaUtil's cities, which come with
		// their province.
		return AreaUtil.nameById(AreaUtil.table(context, "worktype"), id, false);
	}
}

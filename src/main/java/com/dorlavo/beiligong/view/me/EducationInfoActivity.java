package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.EducationUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教育信息: the user's studies at the school, from the profile (GetPersonalInfo "educationlist":
 * education id, department, enteryear), each degree named by EducationUtil.
 */
public class EducationInfoActivity extends BaseActivity {
	private LinearLayout body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		body = MePage.show(this, "教育信息");
		// otherid is the user's own id, so the reply holds the user's own profile.
		EBusinessType.GetPersonalInfo.createModel(this).putReqParam("otherid", LocalBusiness.getUserId())
				.batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// If "educationlist" is missing, the page shows no rows.
		JSONArray list = json.optJSONObject("personalinfo").optJSONArray("educationlist");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject e = list.optJSONObject(i);
			// Each row reads degree, department and year, e.g. "<degree>  <department>  2010级".
			MePage.row(body, EducationUtil.getEdNameByEdId(e.optInt("education"), this) + "  "
					+ e.optString("department") + "  " + e.optString("enteryear") + "级", null);
		}
	}
}

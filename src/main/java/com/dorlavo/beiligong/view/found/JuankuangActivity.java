package com.dorlavo.beiligong.view.found;

import android.os.Bundle;

import com.dorlavo.beiligong.business.EBusinessType;

import org.json.JSONObject;

/**
 * 捐款: the donation platform's page, whose address the server gives (GetPostDonateUrl).
 */
public class JuankuangActivity extends WebPageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate tries a "url" entry first. The donation address loads when
		// GetPostDonateUrl answers; an empty one loads nothing.
		super.onCreate(savedInstanceState);
		setTitleText("捐款");
		EBusinessType.GetPostDonateUrl.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		load(json.optString("donateurl"));
	}
}

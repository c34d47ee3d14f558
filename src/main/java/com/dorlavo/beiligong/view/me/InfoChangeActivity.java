package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * Edits one field of the profile: page data "title", "info" (the profile the personal page
 * shows) and "key"; the new value is saved with ModifyPersonInfo and put into info.
 */
public class InfoChangeActivity extends BaseActivity {
	private EditText et_value;
	private JSONObject info;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usernamechange);
		// info is what onSucceed updates. If the key is missing, the field starts empty.
		info = selfData.getJSONObject("info");
		key = selfData.getString("key");
		// Every click except the one on save goes back without saving.
		findViewById(R.id.right_rl).setOnClickListener(this);
		// The title-bar view tv_title serves as the save button on this page.
		TextView submit = (TextView) findViewById(R.id.tv_title);
		submit.setText("保存");
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(this);
		((TextView) findViewById(R.id.menu_content)).setText(selfData.getString("title"));
		et_value = (EditText) findViewById(R.id.et_feedback_content);
		et_value.setText(info.optString(key));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_title) {
			// The value is sent trimmed, under the field's own key.
			EBusinessType.ModifyPersonInfo.createModel(this).putReqParam(key, et_value.getText().toString().trim())
					.batching().requestData();
		} else {
			PageNavigator.back();
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		if (json.optInt("response") == 1) {
			try {
				// The value is read again from the field rather than kept from the request, so any
				// edit made while the request ran is what gets stored.
				info.put(key, et_value.getText().toString().trim());
			} catch (JSONException e) {
				// If the value can't be stored, the page stays open and shows no message.
				return;
			}
			Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
			PageNavigator.back();
		} else {
			// Any response other than 1 shows the server's failmsg and keeps the page open for
			// another try.
			Toast.makeText(this, json.optString("failmsg"), Toast.LENGTH_SHORT).show();
		}
	}
}

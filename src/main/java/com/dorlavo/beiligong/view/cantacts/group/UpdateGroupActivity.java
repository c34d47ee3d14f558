package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * Edits a group's introduction (key updateGroup, param groupId); on success the group page is
 * told ("groupbroadcast") and this page closes.
 */
public class UpdateGroupActivity extends BaseActivity {
	private TextView description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_form);
		((TextView) findViewById(R.id.title)).setText("修改资料");
		((TextView) findViewById(R.id.tv_group_form)).setText("群简介");
		findViewById(R.id.et_group_form_title).setVisibility(View.GONE);
		description = (TextView) findViewById(R.id.et_group_form);
		((TextView) findViewById(R.id.bt_group_form)).setText("保存");
		findViewById(R.id.bt_group_form).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// Loads the current introduction to fill the field; the reply arrives in onSucceed.
		// groupId comes from the page's selfData.
		EBusinessType.GroupDetail.createModel(this).batching().putReqParam("groupid", selfData.getString("groupId"))
				.putReqParam("type", 2).requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The description is read from the top level of the reply; if it is missing, the field is
		// empty.
		description.setText(json.optString("description"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only save gets here. The text is sent untrimmed, and an empty one is sent too.
		RequestParams params = new RequestParams();
		params.put("groupid", selfData.getString("groupId"));
		params.put("description", description.getText().toString());
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "UpdateGroup", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject answer = new JSONObject(t);
					// failmsg is shown on both outcomes.
					Toast.makeText(UpdateGroupActivity.this, answer.optString("failmsg"), Toast.LENGTH_SHORT).show();
					if (answer.optInt("response") == 1) {
						// Sent only when response is 1, and without isDel, so receivers do not
						// treat the user as having left.
						sendBroadcast(new Intent("groupbroadcast"));
						finish();
					}
				} catch (JSONException e) {
					// An unparsable reply is only logged and the page stays open.
					e.printStackTrace();
				}
			}
		});
	}
}

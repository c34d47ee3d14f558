package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * Leaves a group or club (extras groupId, mtype 3 for a club): on success the group page is told
 * ("groupbroadcast", isDel) and this page closes.
 */
public class ExitGroupActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_form);
		// Without mtype the default 2 gives the group wording; only 3 says club.
		String what = getIntent().getIntExtra("mtype", 2) == 3 ? "社团" : "群组";
		((TextView) findViewById(R.id.title)).setText("退出" + what);
		((TextView) findViewById(R.id.tv_group_form)).setText("确定退出该" + what + "吗？");
		// This page is only a confirmation, so both input fields are hidden.
		findViewById(R.id.et_group_form_title).setVisibility(View.GONE);
		findViewById(R.id.et_group_form).setVisibility(View.GONE);
		((TextView) findViewById(R.id.bt_group_form)).setText("退出");
		findViewById(R.id.bt_group_form).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only the exit button gets here. The extra groupId is sent as groupid.
		RequestParams params = new RequestParams();
		params.put("groupid", getIntent().getStringExtra("groupId"));
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "ExitGroup", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject answer = new JSONObject(t);
					// failmsg is shown on both outcomes.
					Toast.makeText(ExitGroupActivity.this, answer.optString("failmsg"), Toast.LENGTH_SHORT).show();
					if (answer.optInt("response") == 1) {
						// Sent only when response is 1. isDel lets the group page's receiver treat
						// the user as no longer a member.
						sendBroadcast(new Intent("groupbroadcast").putExtra("isDel", true));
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

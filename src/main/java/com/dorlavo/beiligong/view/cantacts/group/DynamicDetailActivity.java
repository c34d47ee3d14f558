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
 * A post's title and text (extra id), editable when extra update is true: a saved edit returns
 * result 200 with isupdate.
 */
public class DynamicDetailActivity extends BaseActivity {
	private TextView title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_form);
		// Without the extra the page is read-only: the fields are disabled and the save button is
		// hidden.
		boolean update = getIntent().getBooleanExtra("update", false);
		((TextView) findViewById(R.id.title)).setText(update ? "编辑动态" : "动态");
		// The form's label line is not used on this page.
		findViewById(R.id.tv_group_form).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.et_group_form_title);
		content = (TextView) findViewById(R.id.et_group_form);
		title.setEnabled(update);
		content.setEnabled(update);
		((TextView) findViewById(R.id.bt_group_form)).setText("保存");
		findViewById(R.id.bt_group_form).setVisibility(update ? View.VISIBLE : View.GONE);
		// Back and save share onClick, which tells them apart by id.
		findViewById(R.id.bt_group_form).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The post arrives in onSucceed and fills both fields.
		EBusinessType.GetDynamicInfo.createModel(this).putReqParam("id", getIntent().getStringExtra("id")).requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The reply holds the post under "activitylist", with "title" and "description".
		JSONObject post = json.optJSONObject("activitylist");
		title.setText(post.optString("title"));
		content.setText(post.optString("description"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only the save button gets here. The text is sent as typed, untrimmed.
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("title", title.getText().toString());
		params.put("description", content.getText().toString());
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "EditDynamic", params, new RequestCallback() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject answer = new JSONObject(t);
					// failmsg is shown on success and on failure alike. When the reply lacks it,
					// the toast is empty.
					Toast.makeText(DynamicDetailActivity.this, answer.optString("failmsg"), Toast.LENGTH_SHORT).show();
					if (answer.optInt("response") == 1) {
						// The result code is 200, not RESULT_OK, so the caller must test for 200.
						setResult(200, new Intent().putExtra("isupdate", true));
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

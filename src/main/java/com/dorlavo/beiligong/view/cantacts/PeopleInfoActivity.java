package com.dorlavo.beiligong.view.cantacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * A person's profile (key peopleInfo, param srcPeopleFriendId), from GetPersonalInfo.
 */
public class PeopleInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_info);
		((TextView) findViewById(R.id.title)).setText("个人资料");
		findViewById(R.id.back).setOnClickListener(this);
		// selfData is this page's data. srcPeopleFriendId is the person shown; userid and token
		// belong to the logged-in user.
		EBusinessType.GetPersonalInfo.createModel(this).putReqParam("otherid", selfData.getString("srcPeopleFriendId"))
				.putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view with this listener.
		finish();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		JSONObject info = json.optJSONObject("personalinfo");
		// A reply without personalinfo leaves the page as laid out.
		if (info == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(info.optString("iconimg"), (ImageView) findViewById(R.id.iv_people_icon),
				MyApplication.headPic);
		StringBuilder text = new StringBuilder(info.optString("username"));
		// Pairs of label and JSON key; this order is the order shown.
		String[][] rows = { { "签名", "sign" }, { "公司", "company" }, { "职位", "position" }, { "行业", "worktypename" },
				{ "邮箱", "email" } };
		for (String[] row : rows) {
			// Empty or missing fields get no line. For example, with only company set, the text is
			// the name plus one line.
			if (info.optString(row[1]).length() > 0) {
				text.append('\n').append(row[0]).append("：").append(info.optString(row[1]));
			}
		}
		((TextView) findViewById(R.id.tv_people_info)).setText(text);
	}
}

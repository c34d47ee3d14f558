package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.ResetPwdActivity;

/**
 * 设置: changing the login name and resetting the password.
 */
public class ShezhiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = MePage.show(this, "设置");
		MePage.row(body, "修改用户名", this);
		MePage.row(body, "重置密码", this);
	}

	@Override
	public void onClick(View v) {
		// This switches on the row text, so each case must match its row label exactly.
		switch (((TextView) v).getText().toString()) {
		case "修改用户名":
			openActivity(UserNameChangeActivity.class);
			break;
		case "重置密码":
			// the reset is for the login name; the profile keeps the real name under the same key
			LocalBusiness.setUserName(LocalBusiness.getLoginInfo(this)[0]);
			openActivity(ResetPwdActivity.class);
			break;
		}
	}
}

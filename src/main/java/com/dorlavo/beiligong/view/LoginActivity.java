package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.Util;

import org.json.JSONObject;

import unnamed.Md5Util;
import unnamed.PageNavigator;

/**
 * The login page: the remembered login is filled in; a successful login keeps the session and
 * opens the home page. "Forgot password" resets the password of the name typed in.
 */
public class LoginActivity extends BaseActivity {
	private EditText et_username;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		et_username = (EditText) findViewById(R.id.et_login_username);
		et_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		// Index 0 is the name and index 1 the password. A null name means no login is remembered,
		// and both fields stay as laid out.
		String[] login = LocalBusiness.getLoginInfo(this);
		if (login[0] != null) {
			et_username.setText(login[0]);
			et_password.setText(login[1]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (!Util.checkInputEmpty(et_username, et_password)) {
				Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The name is sent trimmed, but the password is hashed exactly as typed, spaces
			// included.
			EBusinessType.Login.createModel(this)
					.putReqParam("username", et_username.getText().toString().trim())
					.putReqParam("passwd", Md5Util.md5(et_password.getText().toString()))
					.requestData();
			break;
		case R.id.tv_login_forget:
			if (!Util.checkInputEmpty(et_username)) {
				Toast.makeText(this, "请先输入用户名！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The typed name is stored before the reset page opens, so the reset acts on that name
			// rather than on a remembered login.
			LocalBusiness.setUserName(et_username.getText().toString().trim());
			PageNavigator.open(ResetPwdActivity.class.getName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		super.onSucceed(type, isCache, json, tag);
		// Any response other than 1 is a failure and shows the server's failmsg. A missing
		// response also counts, because optInt gives 0.
		if (json.optInt("response") != 1) {
			Toast.makeText(this, json.optString("failmsg"), Toast.LENGTH_SHORT).show();
			return;
		}
		// The name kept is the one in the field now, trimmed, not one returned by the server.
		String name = et_username.getText().toString().trim();
		AndroidUtils.saveStringByKey(this, "USER_ID", json.optString("userid"));
		AndroidUtils.saveStringByKey(this, "USER_TOKEN", json.optString("token"));
		AndroidUtils.saveStringByKey(this, "USER_SCREEN_NAME", json.optString("truename"));
		LocalBusiness.setUserName(name);
		LocalBusiness.saveUserPic(this, json.optString("pic"));
		// A missing isfirst gives 0.
		LocalBusiness.isFirstTime = json.optInt("isfirst");
		// The password is kept as typed, so that onCreate can refill the field with it next time.
		LocalBusiness.saveLoginInfo(this, name, et_password.getText().toString());
		PageNavigator.open(PageDataKey.main);
		// The login page closes, so BACK from the home page does not return here.
		finish();
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}

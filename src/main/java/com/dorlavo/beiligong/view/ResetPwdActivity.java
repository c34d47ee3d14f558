package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;

import org.json.JSONObject;

import unnamed.Md5Util;
import unnamed.PageNavigator;

/**
 * Sets a new password for LocalBusiness.getUserName() and returns to the login page on success.
 */
public class ResetPwdActivity extends BaseActivity{

	private static final String TAG = "ResetPwdActivity";
	
	private EditText et_password;//密码
	private EditText et_sure_password;//确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.getpassword);
		
		initView();
	}
	
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	private void initView() {
		findViewById(R.id.backetBn).setOnClickListener(this);
		findViewById(R.id.tv_resetpwd_submit).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_name)).setText("重置密码");
		
		et_password = (EditText) findViewById(R.id.et_resetpwd_passwordone);
		et_sure_password = (EditText) findViewById(R.id.et_resetpwd_passwordtwo);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backetBn:
			PageNavigator.back();
			break;
		case R.id.tv_resetpwd_submit:
			requestReset();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	* <p>Title: requestReset</p>
	* <p>Description: 对输入的内容做判断，然后提请重置密码的请求</p>
	*/
	private void requestReset() {
		//检查输入内容是否为空
		if (!Util.checkInputEmpty(et_password,et_sure_password)) {
			// 输入内容为空
			Toast.makeText(ResetPwdActivity.this, "提交内容不能为空！", 200).show();
			return;
		}
		// Checks run in order: empty, mismatch, length, then characters. The first failure shows a
		// toast and stops.
		if (!et_password.getText().toString().equals(
				et_sure_password.getText().toString())) {
			// 密码不一致
			Toast.makeText(ResetPwdActivity.this, "两次输入密码不一致！", 200)
					.show();
			return ;
		}
		// Length counts the trimmed text, so "abc12 " trims to 5 characters and is rejected.
		if (et_password.getText().toString().trim().length() < 6) {
			Toast.makeText(ResetPwdActivity.this,
					"密码太短，至少6个字符!", 200).show();
			return ;
		}
		// This check also uses the trimmed text, but the MD5 sent below is of the untrimmed text.
		// Only that hash is sent, never the plain password.
		if (!check(et_password.getText().toString().trim())) {
			Toast.makeText(ResetPwdActivity.this,
					"请输入6-16位字母、数字!", 200).show();
			return ;
		}
		//请求重置密码
		EBusinessType.ResetPasswd.createModel(this)
				.putReqParam("newpasswd", Md5Util.md5(et_password.getText().toString()))
				.putReqParam("username", LocalBusiness.getUserName())
				.requestData();
		
	}
	
	/**
	 * True only if every character is ASCII a-z, A-Z or 0-9, and an empty string gives true. For
	 * example, "abc_12" fails at '_'.
	 */
	private boolean check(String str){
		boolean lettersAndDigits = true;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (!(ch>='a'&&ch<='z')&&!(ch>='0'&&ch<='9')&&!(ch>='A'&&ch<='Z')){
				lettersAndDigits = false;
				break;
			}
		}
		return lettersAndDigits;
	}
	
	//异步请求回调
		@Override
		public void onSucceed(EBusinessType business_type, boolean isCache, JSONObject jsonObject, Object handleType) {
			super.onSucceed(business_type, isCache, jsonObject, handleType);
			if (jsonObject!=null) {
				// response 1 means success; any other value shows the server's failmsg. A null
				// jsonObject shows nothing.
				if (jsonObject.optInt("response")==1) {
					Toast.makeText(ResetPwdActivity.this, "密码重置成功！", 200).show();
					Util.toLoginPage();
				}else {
					Toast.makeText(ResetPwdActivity.this, jsonObject.optString("failmsg"), 200).show();
				}
			}
		}
}

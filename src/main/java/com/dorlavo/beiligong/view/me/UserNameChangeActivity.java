/*
 * Lets the user submit a new username. The input starts filled with the stored login name, and
 * tapping the title runs a length check, a character check and then a confirmation dialog. The
 * request is sent only if LocalBusiness.isEditable is set at that moment. On a success response
 * the new name is saved locally, isEditable is cleared so this screen refuses further changes, and
 * the page closes.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 用户名修改
 */
public class UserNameChangeActivity extends BaseActivity {
	private EditText et_feedback_content;
	private AlertDialog dialog;

	/**
	 * 验证用户名格式
	 *
	 * @param userName
	 *            要验证的用户名
	 * @return 返回验证结果
	 */
	private boolean check(String userName) {
		// Accepts only ASCII digits, letters and '-'. The first other character shows a toast and
		// returns false; for example "ab_c" fails at '_', while an empty string passes.
		boolean valid = false;
		for (int i = 0; i < userName.length(); i++) {
			char currentChar = userName.charAt(i);
			if ((currentChar < '0' || currentChar > '9')
					&& (currentChar < 'a' || currentChar > 'z')
					&& (currentChar < 'A' || currentChar > 'Z')
					&& (currentChar != '-')) {
				Toast.makeText(this, "您的用户名格式输入不正确！", 200)
						.show();
				return valid;
			}
		}
		valid = true;
		return valid;
	}

	/**
	 * 初始化顶部的标题
	 */
	private void initTitle() {
		findViewById(R.id.right_rl).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("提交");
		findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title).setOnClickListener(this);
		((TextView) findViewById(R.id.menu_content)).setText("新用户名");
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_content.setText(LocalBusiness.getLoginInfo(this)[0]);

	}

	/**
	 * Sends the trimmed input; the reply comes back through onSucceed.
	 */
	final void request() {
		EBusinessType.ModifyUserName
				.createModel(this)
				.putReqParam(
						"accountame",
						et_feedback_content.getText().toString().trim())
				.batching().requestData();
	}

	/**
	 * 弹出对话框
	 */
	private void showDialog() {
		// The dialog is built once and reused; its confirm button reads isEditable and the input
		// only when pressed.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this)
					.setTitle("提示：")
					.setMessage(
							"用户名在客户端仅能修改一次，请谨慎修改，如果由于特殊原因需要修改请联系管理员")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (LocalBusiness.isEditable) {// 可以编辑
										request();
									} else {
										Toast.makeText(
												UserNameChangeActivity.this,
												"用户名不可修改，如有疑问请联系管理员",
												200).show();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_rl:
			PageNavigator.back();
			break;
		case R.id.tv_title:
			// The length is measured on trimmed text, but check receives the untrimmed text. So "
			// abcd" passes the length test with 4 characters and then fails check at the first
			// space.
			if (et_feedback_content.getText().toString().trim().length() < 4) {
				Toast.makeText(this, "提交内容不能小于4个字符！", 200)
						.show();
				return;
			}
			if (check(et_feedback_content.getText().toString())) {
				showDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usernamechange);
		initTitle();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject json, Object tag) {
		// Lets the base class handle the response first.
		super.onSucceed(type, isCache, json, tag);
		if (json != null) {
			if (json.optInt("response") == 1) {
				Toast.makeText(this, "用户名修改成功！", 200).show();
				// Stores the new name locally and blocks further edits before leaving the page.
				LocalBusiness.saveLoginInfo(this, et_feedback_content.getText()
						.toString(), "");
				LocalBusiness.isEditable = false;
				PageNavigator.back();
			}else{
				// On a non-1 response the server's failmsg text is shown and the page stays open.
				Toast.makeText(this, json.optString("failmsg"), 200).show();
			}
		}
	}
}

package com.dorlavo.beiligong.view.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 关于与帮助: the app's version, a word of help and the check for a newer version.
 */
public class AboutHelpActivity extends BaseActivity {

	/**
	 * The page is built once, when it is created, so the version shown is the installed one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = MePage.show(this, "关于与帮助");
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version is empty and the row shows the app name
			// followed by a space.
			version = "";
		}
		MePage.row(body, getString(R.string.app_name) + " " + version, null);
		MePage.row(body, "在“我”中可以完善个人资料，查看积分、收藏、活动和职位；如有疑问请联系校友会。", null);
		MePage.row(body, "检查更新", this);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by their text, so this must match the label of the row below. Only
		// that row has this listener.
		if (((TextView) v).getText().toString().equals("检查更新")) {
			LocalBusiness.checkVersion(1);
		}
	}
}

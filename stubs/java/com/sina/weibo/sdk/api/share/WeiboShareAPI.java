// Stand-in for the Sina Weibo SDK's share API (IWeiboShareAPI; not served by any registry): the app's link to the
// Weibo app. Weibo is looked for among the installed packages; without it nothing can be sent, and only answers that
// Weibo itself put in an intent are handed on.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;

public class WeiboShareAPI {
	static final String WEIBO_PACKAGE = "com.sina.weibo";

	public boolean isWeiboAppInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Hands the text to the Weibo app's share page; false when Weibo is not there to take it. */
	public boolean sendRequest(Activity activity, String text) {
		if (!isWeiboAppInstalled(activity)) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text));
		return true;
	}

	/** Hands an answer that Weibo sent in this intent to the handler. */
	public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
		response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
		handler.onResponse(response);
		return true;
	}
}

// Stand-in for the WeChat SDK's IWXAPI (not served by any registry; an interface there, one class here): the app's
// link to the WeChat app. WeChat is looked for among the installed packages; without it nothing can be registered or
// sent, and only answers that WeChat itself put in an intent are handed on.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IWXAPI {
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	private final Context context;
	private final String appId;

	IWXAPI(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.appId = appId;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean registerApp(String appId) {
		return appId != null && appId.equals(this.appId) && isWXAppInstalled();
	}

	/** Hands an answer that WeChat sent in this intent to the handler. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra("_wxapi_command_type")
				|| intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
		resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
		resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
		handler.onResp(resp);
		return true;
	}

	/** Hands a message to the WeChat app; false when WeChat is not there to take it. */
	public boolean sendReq(BaseReq req) {
		// Scene and mediaObject are ignored in this stub, unlike the WeChat SDK, which sends the
		// media object to the chosen scene.
		if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
			return false;
		}
		WXMediaMessage message = ((SendMessageToWX.Req) req).message;
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, message.title).putExtra(Intent.EXTRA_TEXT, message.description)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}

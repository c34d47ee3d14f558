package com.dorlavo.share.control;

import android.app.Activity;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * WeChat channel for one screen: whether WeChat can take shares, the app's registration with
 * WeChat (the channel's login, kept for the process), and a text share. Results go to the
 * screen's ShareCallBack.
 */
public class WeChatHelper {
	/**
	 * The same id both creates the API and registers the app.
	 */
	static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Static, so a login is shared by every screen's helper until the process ends; only login()
	 * ever changes it.
	 */
	private static boolean registered;
	private final IWXAPI api;
	private final ShareCallBack callBack;

	WeChatHelper(Activity activity, ShareCallBack callBack) {
		this.api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		this.callBack = callBack;
	}

	public boolean isSupportWx() {
		return api.isWXAppInstalled();
	}

	boolean isLogin() {
		return registered;
	}

	void login() {
		// A failed registration also clears an earlier successful login.
		registered = api.registerApp(APP_ID);
		if (registered) {
			callBack.OnComplete(ShareType.WECHAT, MegType.LOGIN);
		} else {
			callBack.OnError(ShareType.WECHAT, MegType.LOGIN);
		}
	}

	/** Sends the text to one chat (toSession) or to the moments timeline. */
	public boolean share(String content, boolean toSession) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id comes from the clock, so two shares in the same millisecond get the
		// same id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		req.message = new WXMediaMessage(new WXTextObject(content));
		// The description repeats the text itself.
		req.message.description = content;
		// Only a refused send reaches the callback; this method never reports OnComplete for
		// SHARE.
		if (!api.sendReq(req)) {
			callBack.OnError(ShareType.WECHAT, MegType.SHARE);
			return false;
		}
		return true;
	}
}

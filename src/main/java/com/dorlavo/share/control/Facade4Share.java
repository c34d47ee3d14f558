package com.dorlavo.share.control;

import android.app.Activity;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;

/**
 * Entry to the share channels (WeChat, Sina Weibo) and their logins.
 */
public class Facade4Share {
	/**
	 * Created lazily in getInstance, under the class lock.
	 */
	private static Facade4Share instance;
	/**
	 * One SinaHelper is shared by every caller, while a WeChatHelper is made anew on each call.
	 */
	private final SinaHelper sinaHelper = new SinaHelper();

	public static synchronized Facade4Share getInstance() {
		if (instance == null) {
			instance = new Facade4Share();
		}
		return instance;
	}

	/** The WeChat channel for this screen, reporting to callBack. */
	public WeChatHelper getiWeChatHelper(Activity activity, ShareCallBack callBack) {
		// A new helper on every call, bound to this activity and callback; the login state it
		// reads is static, so it outlives the helper.
		return new WeChatHelper(activity, callBack);
	}

	public SinaHelper getiSinahelper() {
		return sinaHelper;
	}

	/** Whether the channel is logged in; only WeChat has a login here. */
	public boolean isLogin(Activity activity, ShareType type, ShareCallBack callBack) {
		// SINA is never logged in.
		return type == ShareType.WECHAT && getiWeChatHelper(activity, callBack).isLogin();
	}

	/** Logs in to the channel; the result goes to callBack as OnComplete / OnError with LOGIN. */
	public void login(Activity activity, ShareType type, ShareCallBack callBack) {
		if (type == ShareType.WECHAT) {
			getiWeChatHelper(activity, callBack).login();
		} else {
			// Any type but WECHAT fails at once, on the calling thread.
			callBack.OnError(type, MegType.LOGIN);
		}
	}
}

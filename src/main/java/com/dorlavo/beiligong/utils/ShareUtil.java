package com.dorlavo.beiligong.utils;

import android.app.Activity;

import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;

/** Shares a text through a channel of the share library; a channel that can't take it tells callBack. */
public class ShareUtil {
	public static boolean sinaWeiboShare(Activity activity, Facade4Share facade, ShareCallBack callBack, String text) {
		// This returns what the Sina helper returns for the share.
		return facade.getiSinahelper().share(activity, text, callBack);
	}

	/** toSession: to one WeChat chat, else to the moments timeline. */
	public static boolean shareWeichat(Activity activity, Facade4Share facade, boolean toSession, ShareCallBack callBack,
			String text) {
		// toSession true sends to one chat, false to the timeline. The helper is fetched with
		// callBack on each call.
		return facade.getiWeChatHelper(activity, callBack).share(text, toSession);
	}
}

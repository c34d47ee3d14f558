package com.dorlavo.share.control;

import android.app.Activity;
import android.content.Intent;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.sina.weibo.sdk.api.share.WeiboShareAPI;

/**
 * Sina Weibo channel: shares a text through the Weibo app, whose answers come back to the
 * screen through getWeiboAPI().responseListener(intent, handler).
 */
public class SinaHelper {
	/**
	 * Kept for the helper's life; screens reach the same object through getWeiboAPI to route the
	 * Weibo app's answers.
	 */
	private final WeiboShareAPI weiboAPI = new WeiboShareAPI();

	public WeiboShareAPI getWeiboAPI() {
		return weiboAPI;
	}

	/** Shares the text; without the Weibo app the callback gets OnError(SINA, SHARE). */
	public boolean share(Activity activity, String content, ShareCallBack callBack) {
		// Only a refused send is reported here; true means the request went out, and the outcome
		// comes back through the intent.
		if (!weiboAPI.sendRequest(activity, content)) {
			callBack.OnError(ShareType.SINA, MegType.SHARE);
			return false;
		}
		return true;
	}

	/**
	 * A screen passes its results on here. Sharing goes through the Weibo app's own page, which
	 * answers through the intent, so no result here belongs to this channel.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

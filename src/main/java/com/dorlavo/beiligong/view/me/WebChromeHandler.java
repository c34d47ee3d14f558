package com.dorlavo.beiligong.view.me;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's "正在授权" dialog while the authorise page loads. */
public class WebChromeHandler extends WebChromeClient {
	private final TecentAuthorizeActivity activity;

	public WebChromeHandler(TecentAuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The isFinishing check keeps the dialog from showing on a page that is closing. Once
		// authorized, it no longer shows.
		if (progress < 100 && !activity.authorized && !activity.isFinishing() && !activity.dialog.isShowing()) {
			activity.dialog.show();
		} else if (progress >= 100 && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}
}

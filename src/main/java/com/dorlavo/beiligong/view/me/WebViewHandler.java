package com.dorlavo.beiligong.view.me;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the authorise page's loads: the redirect that carries the access token is parsed (once)
 * by the page instead of being loaded.
 */
public class WebViewHandler extends WebViewClient {
	private final TecentAuthorizeActivity activity;

	public WebViewHandler(TecentAuthorizeActivity activity) {
		this.activity = activity;
	}

	private boolean isTokenRedirect(String url) {
		// A token redirect needs both "access_token" and '#' in the URL, and counts only while
		// activity.authorized is false.
		return url.indexOf("access_token") != -1 && url.indexOf('#') != -1 && !activity.authorized;
	}

	private void parse(String url) {
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		activity.jumpResultParser(url, activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView from loading the redirect. onPageStarted makes the same
		// check for loads that don't pass through here.
		if (isTokenRedirect(url)) {
			parse(url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (isTokenRedirect(url)) {
			// The load already under way is stopped before parsing, and super is skipped.
			view.stopLoading();
			parse(url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}
}

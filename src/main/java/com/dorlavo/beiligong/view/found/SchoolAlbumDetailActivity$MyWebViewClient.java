package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Sends image taps in the album page to the full-screen viewer and shows a local error page when
 * loading fails.
 */
class SchoolAlbumDetailActivity$MyWebViewClient extends WebViewClient {

	final SchoolAlbumDetailActivity activity;
	
	SchoolAlbumDetailActivity$MyWebViewClient(SchoolAlbumDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// The NORMAL layout is set first so the local error page is not reflowed into a single
		// column.
		view.loadUrl("file:///android_asset/404.html");

		// 供404页面调用
		view.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						activity.finish();
					}
				});
			}
		} , "my_browser");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// split never returns null and always has at least one element, so this only filters out a
		// null url.
		if (url != null && url.split(";") != null
				&& url.split(";").length > 0) {
			SchoolAlbumDetailActivity$ImgItems item = new SchoolAlbumDetailActivity$ImgItems(activity,url);
			// index -1 means the url held no usable image data, so the WebView handles it
			// normally.
			if (item.index == -1) {// 如果没获取到数据,则正常调用webview
				return super.shouldOverrideUrlLoading(view, url);
			}
			PageParams params  =  PageRouter.getParams(PageDataKey.schoolPictureScan);
			params.put("index", item.index);
			params.put("album_id", activity.photoid);
			params.put("imageUrl", item.imgs);
			PageNavigator.open(PageDataKey.schoolPictureScan);
		}
		// true means the WebView does not load the url itself, and this applies even when the url
		// is null.
		return true;
	}
}

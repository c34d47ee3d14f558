/*
 * Shows a school album's web page in a WebView and turns taps on its image links into a
 * full-screen picture viewer. init reads the album's page address and id from the "data" object of
 * the page data, sets up the WebView and passes its loading events to MyWebViewClient. For a
 * tapped link of the form "img:<index>;<url>;...", ImgItems parses the index and addresses, and
 * the client fills the schoolPictureScan page params before opening that page; other links load
 * normally. A load error swaps in a bundled 404 page whose button opens Wi-Fi settings and closes
 * this activity.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 校园相册详情
 */
 public class SchoolAlbumDetailActivity extends BaseActivity {

	WebView web_content;
	private JSONObject data;
	private TextView tv_author;
	private TextView tv_resource;
	
	/**
	 * Address from the album's "contenturl" field, loaded once in init.
	 */
	String url;
	/**
	 * Album id read from "xuexiaophoneid"; the web client passes it to the picture viewer as
	 * "album_id".
	 */
	String photoid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_album_detail);
		init();
	}
	private void init(){
		//加入标题栏
		TextView title = (TextView)findViewById(R.id.common_title_textview);
		title.setText("详情");
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		web_content = (WebView)findViewById(R.id.web_content);
		// selfData must hold a "data" object; the optString reads below give empty strings when a
		// field is absent.
		data = selfData.getJSONObject("data");
		url = data.optString("contenturl");
		photoid = data.optString("xuexiaophoneid");
		WebSettings settings = web_content.getSettings();
		// JavaScript is needed both by the album page and by the 404 page, which calls back
		// through the "my_browser" bridge.
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
		web_content.setSaveEnabled(true);
		web_content.loadUrl(url);
		web_content.setWebChromeClient(new WebChromeClient());
		web_content.setWebViewClient(new MyWebViewClient(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_leftbutton:
			finish();
			break;

		default:
			break;
		}
	}

     /**
      * Turns "Y/M/D HH:mm" into "今天  HH:mm" or "昨天  HH:mm" when the date is today or yesterday,
      * and returns the input unchanged otherwise. The input needs a space and three numeric date
      * parts, or the split and parse calls throw.
      */
     private String handleTime(String time) {
    	String result = time; 
    	 String[] date_time = time.split(" ");
    	 String strTime = date_time[0];

    	 String[] num = strTime.split("/");

  		// Parsing to int lets "05" and "5" compare equal with the Calendar fields.
  		int year = Integer.parseInt(num[0]); 
        int month = Integer.parseInt(num[1]);  
        int day = Integer.parseInt(num[2]); 

  		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
  		Calendar myDate = Calendar.getInstance();
  		int currentYear = myDate.get(Calendar.YEAR);
  		int currentMonth = myDate.get(Calendar.MONTH) + 1;
  		int currentDay = myDate.get(Calendar.DAY_OF_MONTH);

  	// 昨天
  		myDate.add(Calendar.DAY_OF_MONTH, -1);
  		int yesterdayYear = myDate.get(Calendar.YEAR);
  		int yesterdayMonth = myDate.get(Calendar.MONTH) + 1;
  		int yesterdayDay = myDate.get(Calendar.DAY_OF_MONTH);
  		// Yesterday comes from stepping the Calendar back one day, so month and year boundaries
  		// roll over; on the first of a month, the previous month's last day matches.
  		if (currentYear == year && currentMonth == month && currentDay == day) {
  			result = "今天  " + date_time[1];
  		} else if (yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day) {
  			result = "昨天  " + date_time[1];
  		}
      	return result;
    	
    }

	/**
	 * The images of a tapped album link "img:&lt;index&gt;;&lt;url&gt;;&lt;url&gt;...": every image address of the album
	 * and the index of the tapped one; index is -1 when the link holds no images.
	 */
	static class ImgItems {
		int index = -1;
		ArrayList<String> imgs = new ArrayList<String>();

		/**
		 * A link that doesn't start with "img:" or has no address after the first ";" leaves index
		 * at -1 and imgs empty.
		 */
		ImgItems(SchoolAlbumDetailActivity activity, String url) {
			String[] parts = url.split(";");
			if (parts.length < 2 || !parts[0].startsWith("img:")) {
				return;
			}
			for (int i = 1; i < parts.length; i++) {
				imgs.add(parts[i]);
			}
			try {
				// Takes the digits after the four-character "img:" prefix; for "img:2;a;b;c" index
				// is 2 and imgs holds a, b and c.
				index = Integer.parseInt(parts[0].substring(4));
			} catch (NumberFormatException e) {
				index = -1;
			}
			// An index past the last address counts as no match, so "img:3;a;b" gives -1 and the
			// link loads normally.
			if (index >= imgs.size()) {
				index = -1;
			}
		}
	}

	static class MyWebViewClient extends WebViewClient {

		final SchoolAlbumDetailActivity activity;

		MyWebViewClient(SchoolAlbumDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The bundled error page uses the normal layout algorithm instead of the single-column
			// one set in init.
			view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

			view.loadUrl("file:///android_asset/404.html");

			// 供404页面调用
			view.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {
					// JavaScript bridge methods are called off the UI thread, so starting Settings
					// and finishing are posted to the activity's UI thread.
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

		/**
		 * Returns the default result for links ImgItems cannot parse, so the WebView loads them.
		 * Image links open the viewer and return true, so the WebView stays on the album page.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.split(";") != null
					&& url.split(";").length > 0) {
				ImgItems item = new ImgItems(activity,url);
				if (item.index == -1) {// 如果没获取到数据,则正常调用webview
					return super.shouldOverrideUrlLoading(view, url);
				}
				// The params are filled before open, and their keys index, album_id and imageUrl
				// are the ones SchoolPictrueScanActivity reads from its page data.
				PageParams params  =  PageRouter.getParams(PageDataKey.schoolPictureScan);
				params.put("index", item.index);
				params.put("album_id", activity.photoid);
				params.put("imageUrl", item.imgs);
				PageNavigator.open(PageDataKey.schoolPictureScan);
			}
			// A null url also reaches here and is consumed without loading.
			return true;
		}
	}

}

package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * A web page: shows the address its opener gave under "url".
 */
public class WebPageActivity extends BaseActivity {
	WebView webView;

	/** The page data key that holds the address. */
	protected String urlKey() {
		return "url";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		setTitleText("详情");
		webView = (WebView) findViewById(R.id.web_page_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		load(selfData.getString(urlKey()));
	}

	final void setTitleText(String title) {
		((TextView) findViewById(R.id.common_title_textview)).setText(title);
	}

	protected final void load(String url) {
		// A null or empty address loads nothing and leaves the page blank.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_leftbutton) {
			PageNavigator.back();
		}
	}
}

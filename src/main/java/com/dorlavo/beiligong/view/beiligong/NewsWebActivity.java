package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * A web page opened from a link inside a news page: its address comes as "data_h".
 */
public class NewsWebActivity extends BaseActivity {

	/** The page data key that holds the address. */
	protected String urlKey() {
		return "data_h";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_web);
		((TextView) findViewById(R.id.tv_header_title)).setText("详情");
		findViewById(R.id.ib_header_back).setOnClickListener(this);
		WebView web = (WebView) findViewById(R.id.wv_content);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(selfData.getString(urlKey()));
	}

	@Override
	public void onClick(View v) {
		PageNavigator.back();
	}
}

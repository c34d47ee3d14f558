package com.dorlavo.beiligong.view.beiligong;

import com.dorlavo.beiligong.view.found.WebPageActivity;

/**
 * A web page opened from a link inside a news page: its address comes as "data_h".
 */
public class NewsWebActivity extends WebPageActivity {

	/**
	 * Subclasses such as AdsDetailActivity replace this key; everything else is inherited.
	 */
	@Override
	protected String urlKey() {
		return "data_h";
	}
}

package com.dorlavo.beiligong.view.beiligong;

/**
 * The banner page a push message opens: its address comes as "contenturl".
 */
public class AdsDetailActivity extends NewsWebActivity {

	/**
	 * Only the key differs from NewsWebActivity; the page loading is inherited.
	 */
	@Override
	protected String urlKey() {
		return "contenturl";
	}
}

package com.dorlavo.beiligong.view.cantacts.group;

import unnamed.HttpClient;

/** The app's one HTTP client for the direct form posts to the backend. */
public class SIKJHttp extends HttpClient {
	private static SIKJHttp instance;

	/**
	 * synchronized so that two threads asking first still share one instance.
	 */
	public static synchronized SIKJHttp getInstance() {
		if (instance == null) {
			instance = new SIKJHttp();
		}
		return instance;
	}
}

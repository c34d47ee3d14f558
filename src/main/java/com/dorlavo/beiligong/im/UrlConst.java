package com.dorlavo.beiligong.im;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

/**
 * Server addresses, read from the settings in res/values/settings.xml.
 */
public class UrlConst {
	/** The address the interface names are appended to (ends with "/"). */
	public static String getPortUrl() {
		return MyApplication.instance.getString(R.string.port_url);
	}

	/** The IM server's host and port. */
	public static String getImHost() {
		return MyApplication.instance.getString(R.string.im_host);
	}

	/**
	 * The IM server's port, an integer resource; like the other getters it needs
	 * MyApplication.instance to be set.
	 */
	public static int getImPort() {
		return MyApplication.instance.getResources().getInteger(R.integer.im_port);
	}
}

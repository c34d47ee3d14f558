package com.dorlavo.share.config;

/**
 * The share channels.
 */
public enum ShareType {
	/**
	 * Only WECHAT has a login; a login with SINA always reports OnError.
	 */
	WECHAT, SINA
}

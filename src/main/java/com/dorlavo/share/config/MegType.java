package com.dorlavo.share.config;

/**
 * What a share channel call was for.
 */
public enum MegType {
	/**
	 * LOGIN marks the result of a login call, SHARE the result of a share call.
	 */
	LOGIN, SHARE
}

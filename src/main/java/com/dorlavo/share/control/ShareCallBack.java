package com.dorlavo.share.control;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;

/**
 * Result of a share or sign-in through one of the share channels.
 */
public interface ShareCallBack {
	/**
	 * The returned int is ignored by every share helper here.
	 */
	int OnComplete(ShareType type, MegType msgType);

	int OnError(ShareType type, MegType msgType);
}

// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * checkSignature is ignored here; the WeChat SDK uses it to check the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context, appId);
	}
}

// Stand-in for the Sina Weibo SDK's IWeiboHandler (not served by any registry); names as the app writes them.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}

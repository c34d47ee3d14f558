// Stand-in for the Sina Weibo SDK's BaseResponse (not served by any registry): the result of a Weibo share.
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}

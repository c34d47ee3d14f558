// Stand-in for the WeChat SDK's BaseResp (not served by any registry): WeChat's answer to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	/** Which command this answers (a ConstantsAPI value). */
	public abstract int getType();
}

// Stand-in for the WeChat SDK's ConstantsAPI (not served by any registry): command types of requests and answers.
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
}

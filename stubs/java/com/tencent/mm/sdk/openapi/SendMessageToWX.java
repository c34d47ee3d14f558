// Stand-in for the WeChat SDK's SendMessageToWX (not served by any registry): the send-a-message request and its answer.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** To one chat. */
		public static final int WXSceneSession = 0;
		/** To the moments timeline. */
		public static final int WXSceneTimeline = 1;
		public int scene;
		public WXMediaMessage message;
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}

// Stand-in for the WeChat SDK's WXTextObject (not served by any registry): a plain text in a message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}

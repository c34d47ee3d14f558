// Stand-in for the WeChat SDK's WXMediaMessage (not served by any registry): a message to send through WeChat.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What the message carries (a web page, an image, a text). */
	public interface IMediaObject {
	}
}

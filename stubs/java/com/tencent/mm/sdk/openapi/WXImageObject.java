// Stand-in for the WeChat SDK's WXImageObject (not served by any registry): an image in a message.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
}

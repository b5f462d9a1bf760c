/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXImageObject (an image to share).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	private Bitmap mBitmap;

	public WXImageObject(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.ImageObject (image part of a share message).
 * No registry here serves the Weibo SDK; this holds only what the app's code sets.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	private Bitmap mBitmap;

	public void setImageObject(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}

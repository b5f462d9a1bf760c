/*
 * Compresses a bitmap to PNG bytes, then optionally recycles it; the caller must not use bmp
 * afterwards when needRecycle is true. PNG is lossless, so the quality value 100 has no effect.
 */
package com.velverio.iqdii.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class WeixinUtil {

	/**
	 * 图片转 PNG 字节数组 (微信缩略图)
	 * @param needRecycle 转换后是否回收 bmp
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}

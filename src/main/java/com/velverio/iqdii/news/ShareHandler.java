package com.velverio.iqdii.news;

import android.graphics.Bitmap;

/**
 * NewSharePopWindow 的 Facebook 分享由当前页面完成
 */
public interface ShareHandler {

	/**
	 * @param bitmap 要分享的截图, 可能为null
	 */
	void shareToFB(Bitmap bitmap);
}

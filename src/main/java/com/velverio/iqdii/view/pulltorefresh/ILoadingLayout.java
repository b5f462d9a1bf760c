package com.velverio.iqdii.view.pulltorefresh;

import android.graphics.drawable.Drawable;

/**
 * The labels and icon of the loading layouts (header and footer) of a PullToRefreshBase.
 */
public interface ILoadingLayout {

	/** 下拉（上拉）时显示的文字 */
	void setPullLabel(CharSequence pullLabel);

	/** 刷新时显示的文字 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 松开即可刷新时显示的文字 */
	void setReleaseLabel(CharSequence releaseLabel);

	/** 图标，刷新时旋转 */
	void setLoadingDrawable(Drawable drawable);
}

package com.velverio.iqdii.datamanager;

import com.velverio.iqdii.datamanager.bean.MarketStatus;

/**
 * DataManager 回调界面的接口
 */
public interface BaseInterface {

	/** 市场状态刷新 */
	void setMarketStaues(MarketStatus marketStatus);

	/** 会话失效, 跳转登录界面 */
	void goToJYBLoginActivity();
}

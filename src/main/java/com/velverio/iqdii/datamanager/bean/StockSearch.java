/*
 * A stock found by search: code, name and type plus the discussion count and last discussion time,
 * all strings with getters only.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 搜索到的股票
 */
public class StockSearch implements Serializable {
	public String code;
	public String name;
	public String type;
	public String reviews;// 讨论数
	public String time;// 最后讨论时间

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getReviews() {
		return reviews;
	}

	public String getTime() {
		return time;
	}
}

/*
 * Describes the stock handed to the detail screen: code, name, the xj string and an int market
 * type, each with a getter and a setter. It implements Serializable so that it can be carried
 * inside the IntentStockDetail list.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 传给股票详情页的股票
 */
public class IntentStock implements Serializable {
	public String code;
	public String name;
	public String xj;
	public int type;// 市场类型 (GCUtil.getMaketCode)

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getXj() {
		return xj;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setXj(String xj) {
		this.xj = xj;
	}
}

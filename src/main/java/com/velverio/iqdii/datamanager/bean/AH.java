/*
 * Serializable bean with public string fields and no accessors or conversions.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * A股/H股的对应报价
 */
public class AH implements Serializable {
	public String code;// 股票代码
	public String xj;// 现价
	public String zdf;// 涨跌幅
}

/*
 * One row of a stock list: code, name, type and a set of quote values, all kept as strings, plus
 * the a and h records of type AH. Because the quotes are strings, any arithmetic needs them parsed
 * first. Only code, name, xj, zdf and check have setters; the rest are filled by direct field
 * assignment.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 列表中的一只股票 (自选股行情、排行)
 */
public class MyStock implements Serializable {
	public String code;// 代码
	public String name;// 名称
	public String type;// 类型
	public String xj;// 现价
	public String zd;// 涨跌
	public String zdf;// 涨跌幅
	public String ze;// 成交额
	public String hs;// 换手率
	public String sz;// 总市值
	public String lt;// 流通市值
	public String bj;// 比价
	public String ld_name;// 领涨股
	public AH a;// A股报价
	public AH h;// H股报价
	/**
	 * This is local UI state, not part of the quote. It starts false and is changed only through
	 * setCheck or the public field.
	 */
	public boolean check;// 编辑时是否选中

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getXj() {
		return xj;
	}

	public String getZd() {
		return zd;
	}

	public String getZdf() {
		return zdf;
	}

	public String getZe() {
		return ze;
	}

	public String getHs() {
		return hs;
	}

	public String getSz() {
		return sz;
	}

	public String getLt() {
		return lt;
	}

	public String getBj() {
		return bj;
	}

	public String getLd_name() {
		return ld_name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setXj(String xj) {
		this.xj = xj;
	}

	public void setZdf(String zdf) {
		this.zdf = zdf;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

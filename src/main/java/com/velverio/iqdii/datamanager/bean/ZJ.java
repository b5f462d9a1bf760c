/*
 * A mutable holder for one time point of capital-flow figures, main and retail inflow and outflow,
 * each kept as an unparsed String with plain getters and setters.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 
 * 类描述： 新的资金分时流向实体类
 *
 */
public class ZJ {

	/**
	* 时间
	*/
	public String date;
	
	/**
	 * 主力流入
	 */
	public String zllr;
	
	/**
	 * 散户流入
	 */
	public String shlr;
	/**
	 * 主力流出
	 */
	public String zllc;
	
	/**
	 * 散户流出
	 */
	public String shlc;

	
	/**
	 * Every field, the date included, starts as null and is never parsed here.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getZllr() {
		return zllr;
	}

	public void setZllr(String zllr) {
		this.zllr = zllr;
	}

	public String getShlr() {
		return shlr;
	}

	public void setShlr(String shlr) {
		this.shlr = shlr;
	}

	public String getZllc() {
		return zllc;
	}

	public void setZllc(String zllc) {
		this.zllc = zllc;
	}

	public String getShlc() {
		return shlc;
	}

	public void setShlc(String shlc) {
		this.shlc = shlc;
	}
}

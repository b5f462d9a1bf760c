/*
 * A mutable record for one entry in a stock list. It holds identity, display values and grouping
 * or paging settings as public String fields, plus an int section type, and its getters and
 * setters only read and write those fields.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 
 * 类描述： 热门股票对象
 *
 */

public class StockPoolBean {
	public String code;
	public String name;
	/**
	 * The display values zdf, zd and ze are kept as text, so sorting by them needs parsing
	 * elsewhere.
	 */
	public String zdf;
    public String group;
    public String more;
    public String para;
    /**
     * asc is a String rather than a boolean, so its allowed values are whatever the callers agree
     * on.
     */
    public String asc;
    /**
     * The fields with a leading underscore keep it in their accessor names, get_all and get_fri.
     */
    public String _all;
    public String _fri;
    public String type;
    public String zd; //涨跌
    public String ze; //总额
    public String titlecode; //标题纳指代码
    public String marketType; //港股市场类型
    
    /**
     * Unlike the String fields, which default to null, sectionType defaults to 0 until it is set.
     */
    public int sectionType;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String get_fri() {
		return _fri;
	}
	public void set_fri(String _fri) {
		this._fri = _fri;
	}
	public String get_all() {
		return _all;
	}
	public void set_all(String _all) {
		this._all = _all;
	}
	public String getZdf() {
		return zdf;
	}
	public void setZdf(String zdf) {
		this.zdf = zdf;
	}
	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getPara() {
		return para;
	}
	public void setPara(String para) {
		this.para = para;
	}
	public String getAsc() {
		return asc;
	}
	public void setAsc(String asc) {
		this.asc = asc;
	}
	public int getSectionType() {
		return sectionType;
	}
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}
	public String getZd() {
		return zd;
	}
	public void setZd(String zd) {
		this.zd = zd;
	}
	public String getZe() {
		return ze;
	}
	public void setZe(String ze) {
		this.ze = ze;
	}
	public String getTitlecode() {
		return titlecode;
	}
	public void setTitlecode(String titlecode) {
		this.titlecode = titlecode;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}


}

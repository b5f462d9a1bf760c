/*
 * Parameters of the broker-list request, all kept as strings. Paging values such as the page
 * number are therefore passed as text like "1". Every field is fixed at construction, and uid has
 * no getter.
 */
package com.velverio.iqdii.me.openaccount.bean;

/**
 * 开户券商列表的请求参数
 */
public class ReqOpenBean {

	private String uid;

	private String type;

	/** 市场: "A" A股, "E" 港股 */
	private String market;

	/** 客户端: "android" */
	private String mode;

	/** 页码 */
	private String page;

	/** 每页条数 */
	private String num;

	public ReqOpenBean(String uid, String type, String market, String mode, String page, String num) {
		this.uid = uid;
		this.type = type;
		this.market = market;
		this.mode = mode;
		this.page = page;
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public String getMarket() {
		return market;
	}

	public String getMode() {
		return mode;
	}

	public String getPage() {
		return page;
	}

	public String getNum() {
		return num;
	}
}

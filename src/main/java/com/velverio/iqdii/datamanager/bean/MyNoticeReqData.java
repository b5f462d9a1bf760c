/*
 * Carries a code, a MyNoticeReqPrice and two int values. They are set either all at once by the
 * four-argument constructor or one at a time through setters after the no-argument constructor.
 */
package com.velverio.iqdii.datamanager.bean;

public class MyNoticeReqData {
	public String code;//商品代码
	public MyNoticeReqPrice price;
	public int notice;//是否推送
	public int weixin;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public MyNoticeReqPrice getPrice() {
		return price;
	}
	public void setPrice(MyNoticeReqPrice price) {
		this.price = price;
	}
	public int getNotice() {
		return notice;
	}
	public void setNotice(int notice) {
		this.notice = notice;
	}
	public int getWeixin() {
		return weixin;
	}
	public void setWeixin(int weixin) {
		this.weixin = weixin;
	}
	public MyNoticeReqData(String code, MyNoticeReqPrice price, int notice,
			int weixin) {
		super();
		this.code = code;
		this.price = price;
		this.notice = notice;
		this.weixin = weixin;
	}
	/**
	 * Leaves code and price null and both ints at 0 until setters run.
	 */
	public MyNoticeReqData() {
		super();
	}
}

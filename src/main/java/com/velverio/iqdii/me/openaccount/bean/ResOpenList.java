/*
 * Broker-list reply with result, msg and data kept as strings. data holds JSON text that must be
 * parsed a second time to reach count and the broker list.
 */
package com.velverio.iqdii.me.openaccount.bean;

/**
 * 开户券商列表的返回: data 为 JSON 文本({"count":..,"list":[..]})
 */
public class ResOpenList {

	private String result;

	private String msg;

	private String data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

/*
 * Serializable holder for one discussion post about a stock: post id, text, time, stock code, user
 * id and name, a cached time string, a message type and a send state meant to take one of the
 * three state constants. It only stores what the constructors and setters give it.
 */
package com.velverio.iqdii.socket.bean;

import java.io.Serializable;

public class StockDiscussMessage implements Serializable{

	private String mid; /// 发言的唯一ID
	private String dstr; /// 发言内容
	private String time; /// 发言时间 
	private String bid; /// 股票号码
	private String uid; /// User ID
	private String unm; //用户名
	private String timeCache;
	public static final int FAIL_STATE = 1; //失败
	public static final int SENDING_STATE =2; //发送中
	public static final int SUCCESS_STATE = 3; //成功
	/**
	 * Stays 0, which is none of the three constants, until setState is called.
	 */
	private int state; //发送状态
	private int type; ///消息类型
	
	public String getTimeCache() {
		return timeCache;
	}

	public void setTimeCache(String timeCache) {
		this.timeCache = timeCache;
	}

	/**
	 * Takes the stock code third, before the post id, unlike the other constructors; those leave
	 * bid null, and type stays 0 unless the five-argument form or setType is used.
	 */
	public StockDiscussMessage(String uid, String time, String bid, String mid, String dstr) {
		this.uid = uid;
		this.time = time;
		this.mid = mid;
		this.bid = bid;
		this.dstr = dstr;
	}
	
	public StockDiscussMessage(String uid, String time, String mid, String dstr) {
		this.uid = uid;
		this.time = time;
		this.mid = mid;
		this.dstr = dstr;
	}



	public StockDiscussMessage(String uid, String time, String mid, String dstr, int type) {
		super();
		this.uid = uid;
		this.time = time;
		this.mid = mid;
		this.dstr = dstr;
		this.type = type;
	}

	public StockDiscussMessage() {
		super();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getDstr() {
		return dstr;
	}

	public void setDstr(String dstr) {
		this.dstr = dstr;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUnm() {
		return unm;
	}

	public void setUnm(String unm) {
		this.unm = unm;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}

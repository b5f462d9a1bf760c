/*
 * One friend message, such as a request or a notice, kept in the friend message cache, which is
 * why it is serializable. Status values are the string constants below, so comparisons must use
 * strings: "1" means accepted, not the int 1. from and _3rd_unm can only be read, while the other
 * fields can be updated, for example to mark a message read or to change its status.
 */
package com.velverio.iqdii.me.friend;

import java.io.Serializable;

/**
 * 好友消息(好友请求/通知), 也存入好友消息缓存
 */
public class FriendNews implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 对方请求添加我, 待我接受 */
	public static final String STATUS_TOACCEPT = "0";
	/** 已接受 */
	public static final String STATUS_ACCEPTED = "1";
	/** 可添加对方 */
	public static final String STATUS_TOADD = "2";
	/** 正在添加 */
	public static final String STATUS_ADDING = "3";
	/** 已发出添加请求 */
	public static final String STATUS_ADDED = "4";
	/** 状态不明 */
	public static final String STATUS_UNKNOWN = "-1";

	/** 消息id */
	private String mid;

	/** 对方uid */
	private String uid;

	/** 对方注册用户名 */
	private String unm;

	/** 来源: jyb, txl, wb, fb, xq */
	private String from;

	/** 消息内容 */
	private String msg;

	/** 是否已读 */
	private String read;

	/** 状态, 取值见 STATUS_* */
	private String status;

	/** 时间 */
	private String time;

	/** 第三方(通讯录/微博)名字 */
	private String _3rd_unm;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUnm() {
		return unm;
	}

	public void setUnm(String unm) {
		this.unm = unm;
	}

	public String getFrom() {
		return from;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String get_3rd_unm() {
		return _3rd_unm;
	}
}

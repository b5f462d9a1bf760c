/*
 * A pushed stock message whose type, id, text, code, time and name are set by the constructor; nid
 * and atta_url have neither setters nor constructor arguments, so only direct field writes fill
 * them.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 推送的股票消息 (type: pts 股价提醒, notice 公告, news 新闻, msg)
 */
public class StockMessage implements Serializable {
	public String type;
	public String id;
	public String msg;
	public String code;
	public String time;// yyyy-MM-dd HH:mm:ss
	public String name;
	public String nid;
	public String atta_url;

	/**
	 * There is no no-argument constructor, so any code that builds a message must pass all six
	 * values, for example type pts with a stock code and a time.
	 */
	public StockMessage(String type, String id, String msg, String code, String time, String name) {
		this.type = type;
		this.id = id;
		this.msg = msg;
		this.code = code;
		this.time = time;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
	}

	public String getAtta_url() {
		return atta_url;
	}
}

/*
 * Holds a server reply's code, message and payload, plus two flags the client sets itself; it has
 * only getters and setters, with no logic.
 */
package com.velverio.iqdii.util;

import java.io.Serializable;

/**
 * 服务器返回数据的统一外壳: {"result":1,"msg":"","data":{...}}
 * <p>result: 1 成功, -1 失败/解析失败, -1000 会话失效 (DataManager.gotoLoginActivity)。
 * getT/getData 与 setT/setData 是同一个字段 data 的两种叫法。
 * 整个对象会被 ACache 序列化保存, 所以 data 也要可序列化。
 */
public class Msg<T> implements Serializable {

	/**
	 * A fixed serialVersionUID lets copies saved by ACache still deserialize after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int result;
	private String msg;
	private T data;
	/** 是否来自缓存 (不在 JSON 里) */
	private boolean fromCase;
	/** 是否是刷新得到的 (不在 JSON 里) */
	private boolean refresh;

	public Msg() {
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getT() {
		return data;
	}

	public void setT(T t) {
		this.data = t;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public boolean isFromCase() {
		return fromCase;
	}

	public void setFromCase(boolean fromCase) {
		this.fromCase = fromCase;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
}

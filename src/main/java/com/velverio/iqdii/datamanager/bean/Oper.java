/*
 * Describes one watchlist edit: an operation code, the target group and a stamp, carried with
 * either a single stock code or a whole replacement list, depending on which constructor is used.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自选股编辑操作: oper a 添加, d 删除, c 覆盖整组 (list)
 */
public class Oper implements Serializable {
	public String oper;
	public String code;
	public String group;
	public String stamp;// 时间戳
	public ArrayList<String> list;

	/**
	 * Single-stock form: list stays null.
	 */
	public Oper(String oper, String code, String group, String stamp) {
		this.oper = oper;
		this.code = code;
		this.group = group;
		this.stamp = stamp;
	}

	/**
	 * Whole-group form: code stays null, and the given list replaces the group's contents.
	 */
	public Oper(String oper, String group, String stamp, ArrayList<String> list) {
		this.oper = oper;
		this.group = group;
		this.stamp = stamp;
		this.list = list;
	}

	/**
	 * Leaves every field null so that it can be filled through setters or by deserialization.
	 */
	public Oper() {
	}

	public void setOper(String oper) {
		this.oper = oper;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}

/*
 * Plain serializable bean: nothing validates uid or code, so either stays null until its setter is
 * called.
 */
package com.velverio.iqdii.database;

import java.io.Serializable;

/**
 * 表 table_mystock 的一行 (uid, code)
 */
public class TbMyStock implements Serializable {

	private String uid;
	private String code;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

/*
 * Wraps a single code string, set through setCode or directly on the field.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 邀请码
 */
public class Code implements Serializable {
	public String code;

	public void setCode(String code) {
		this.code = code;
	}
}

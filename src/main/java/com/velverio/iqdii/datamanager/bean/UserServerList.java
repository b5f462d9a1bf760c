/*
 * Server list reply carrying only a result string, set through setResult.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 用户的服务器列表
 */
public class UserServerList implements Serializable {
	public String result;

	public void setResult(String result) {
		this.result = result;
	}
}

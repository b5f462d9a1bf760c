/*
 * Name and phone pair sent as a search parameter. Both fields are set once, in the constructor.
 */
package com.velverio.iqdii.me.friend;

/**
 * 通讯录联系人(搜索通讯录好友的请求参数)
 */
public class ContactParams {

	private String name;

	private String ph;

	public ContactParams(String name, String ph) {
		this.name = name;
		this.ph = ph;
	}
}

/*
 * Trading login reply holding the account holder's name, the default account id and every account.
 * Each part has a getter and a setter, so the parser can fill the object step by step.
 */
package com.velverio.iqdii.datamanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易登录的响应 (由 XmlDataParser.parserAccountInfo 填充)
 */
public class LoginRes extends BaseResBean {
	public String username;// 账户名称
	public String account_id;// 默认账户
	/**
	 * Starts as an empty ArrayList, so getAccounts returns null only if setAccounts was given
	 * null, and callers can add accounts without first checking for null.
	 */
	public List<Account> accounts = new ArrayList<Account>();

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public List<Account> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
	}
}

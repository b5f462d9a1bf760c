/*
 * One row from the bound A-share broker account query, with every value kept as a public string.
 */
package com.velverio.iqdii.trade.bean;

/**
 * 已绑定的A股券商账户(绑定信息查询的一行)
 */
public class BindInfo {

	public String company_id;  //券商代码
	public String login_code;  //登录账号
	public String branch_code;  //营业部代码
	public String login_type;  //登录类型
	public String open_date;  //开户日期
	public String user_id;  //用户id
	public String user_id_cls;  //用户id类别
}

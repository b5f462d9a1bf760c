/*
 * Logout request with no fields; toString yields a bare logout element through buildXml.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易登出请求
 */
public class LogoutReq extends BaseReqBean {

	@Override
	public String toString() {
		return buildXml("logout");
	}
}

package com.velverio.iqdii.me;

/**
 * 开户信息的bean
 */
public class BrokerOpenInfo {
	
}

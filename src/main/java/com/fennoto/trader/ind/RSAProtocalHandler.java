/*
 * Declares the operations that build request byte packets for login, password change, funds and
 * holdings, order and trade history, exchange rates and order handling, each built from a
 * parameter map. It also declares parseAndFilledResponseData, which takes a response body.
 */
package com.fennoto.trader.ind;

import java.util.Map;

public interface RSAProtocalHandler {
	String LOG_TAG = RSAProtocalHandler.class.getSimpleName();
	/**
	 * 获取登录数据包
	 */
	public byte[] getLoginBytes(Map<String, Object> paramMap);
	public byte[] getChangePwdBytes(Map<String, Object> paramMap);
	public byte[] getFundsAndHoldingStockBytes(Map<String, Object> paramMap);
	public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> paramMap);
	public byte[] getExchangeRateBytes(Map<String, Object> paramMap);
	public byte[] getHandleOrderBytes(Map<String, Object> paramMap);
	public void parseAndFilledResponseData(byte[] body);
}

/*
 * Declares per-operation encoders that turn a parameter map into request bytes, plus one void
 * method that consumes a response byte array.
 */
package com.fennoto.trader.cts;

import java.util.Map;

public interface RSAProtocalHandler {
	String LOG_TAG = RSAProtocalHandler.class.getSimpleName();

	byte[] getLoginBytes(Map<String, Object> params);

	byte[] getExchangeRateBytes(Map<String, Object> params);

	byte[] getFundsAndHoldingStockBytes(Map<String, Object> params);

	byte[] getHandleOrderBytes(Map<String, Object> params);

	byte[] getChangePwdBytes(Map<String, Object> params);

	byte[] getHistoryOrderAndTradeBytes(Map<String, Object> params);

	void parseAndFilledResponseData(byte[] data);
}

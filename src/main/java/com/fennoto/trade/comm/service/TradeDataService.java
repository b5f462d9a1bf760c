/*
 * Base type whose subclasses take incoming raw data buffers through receiveResponse.
 */
package com.fennoto.trade.comm.service;

public abstract class TradeDataService {

	public TradeDataService() {
	}

	/**
	 * 接收外部数据
	 */
	public abstract void receiveResponse(byte dataBuf[]);


}

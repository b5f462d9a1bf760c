/*
 * Wraps the single StockMessage returned when one message is fetched by id.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 一条消息 (URL027)
 */
public class ResGetMessageById implements Serializable {
	public StockMessage msg;

	public StockMessage getMsg() {
		return msg;
	}
}

/*
 * Clear-messages request pairing a uid with a message type, both set in the constructor.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 清除消息 (URL028)
 */
public class ReqClearMessage {
	public String uid;
	public String type;

	public ReqClearMessage(String uid, String type) {
		this.uid = uid;
		this.type = type;
	}
}

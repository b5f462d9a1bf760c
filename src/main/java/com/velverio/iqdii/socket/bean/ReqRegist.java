/*
 * Builds the binary registration packet: a 24-byte header followed by an XML register document
 * built from the uid and device id given to the constructor. The header holds total length, type
 * 11002, sender id, destination, body size, body type 10002 and message size, in that order;
 * setFromId must be called before toByteArray or the sender id is 0.
 */
package com.velverio.iqdii.socket.bean;

import com.velverio.iqdii.socket.NumberUtil;

/**
 * 注册请求
 */
public class ReqRegist extends Req {

	private int fromId;
	private int toId;
	private String msg;
	
	private String uid;
	private String deviceId;
	
	public ReqRegist(String uid, String deviceId) {
		this.uid =uid;
		this.deviceId = deviceId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] Type = NumberUtil.intToByteArray(11002, 2);
		byte[] fromId = NumberUtil.intToByteArray(this.fromId, 4);
		// Destination is the constant 4, matching the to element in the XML; the toId field is not
		// read here.
		byte[] toId = NumberUtil.intToByteArray(4,4);
		byte[] msg = handleMsg();
		// The extra byte is never written, so the packet ends in one zero byte; for a 200-byte
		// XML, msgLength is 201, allLength 225 and bodySize 211.
		int msgLength = msg.length + 1;
		int allLength = msgLength + 24;
		byte[] all = new byte[allLength];
		byte[] allLenByteArry = NumberUtil.intToByteArray(allLength,4);
		NumberUtil.arrayCopy(allLenByteArry, all, 0);
		NumberUtil.arrayCopy(Type, all, 4);
		NumberUtil.arrayCopy(fromId, all, 6);
		NumberUtil.arrayCopy(toId, all, 10);
		byte[] bodySize = NumberUtil.intToByteArray(msgLength+10, 4);
		byte[] xmlType = NumberUtil.intToByteArray(10002, 2);
		byte[] bodyMsgSize = NumberUtil.intToByteArray(msgLength,4);
		NumberUtil.arrayCopy(bodySize, all, 14);
		NumberUtil.arrayCopy(xmlType, all, 18);
		NumberUtil.arrayCopy(bodyMsgSize, all, 20);
		NumberUtil.arrayCopy(msg, all,24);
		return all;
	}
	
	private byte[] handleMsg(){
		String s= "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<tkregister version=\"1\" encryption=\"des\">" +
				"<from>"+uid+"</from>" +
				"<to>4</to>" +
				"<app><lang>zh-Hans</lang><id>IQDII</id><version>1.0.1</version><info></info></app>" +
				"<device><type>android</type><id>"+deviceId+"</id><token>"+deviceId+"</token><info></info></device>" +
				"</tkregister>";
		// getBytes uses the platform default charset, so all lengths above count encoded bytes,
		// not characters.
		return s.getBytes();
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}

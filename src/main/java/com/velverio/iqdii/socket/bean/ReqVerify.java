/*
 * Builds the check packet: a 22-byte header with total length, type 12000, sender id, destination
 * 3, a zero result field and body length, then the body bytes and one trailing zero byte.
 */
package com.velverio.iqdii.socket.bean;

import com.velverio.iqdii.socket.NumberUtil;

/**
 * 校验请求
 */
public class ReqVerify extends Req {
	
	private String body;
	private int fromId;
	private int toId;
	public ReqVerify(){};
	
	public ReqVerify(String body, int fromId,int toId) {
		this.body = body;
		this.fromId = fromId;
		this.toId = toId;
	}

	@Override
	public byte[] toByteArray() {
		/**
		 * Socket-TK 请求包内容
		 */
		int allLength = body.getBytes().length + 22 + 1;
		byte[] pkgSize = NumberUtil.intToByteArray(allLength, 4);
		byte[] type = NumberUtil.intToByteArray(12000, 2);
		byte[] fromId = NumberUtil.intToByteArray(this.fromId, 4);
		byte[] toId = NumberUtil.intToByteArray(3, 4);
		byte[] result = NumberUtil.intToByteArray(0, 4);
		byte[] bodyLen = NumberUtil.intToByteArray(body.getBytes().length + 1, 4);
		byte[] body = this.body.getBytes();

		byte[] all = new byte[allLength];

		NumberUtil.arrayCopy(pkgSize, all, 0);
		NumberUtil.arrayCopy(type, all, 4);
		NumberUtil.arrayCopy(fromId, all, 6);
		NumberUtil.arrayCopy(toId, all, 10);
		NumberUtil.arrayCopy(result, all, 14);
		NumberUtil.arrayCopy(bodyLen, all, 18);
		NumberUtil.arrayCopy(body, all, 22);
		return all;
	}
}

/*
 * Pairs a user id with a MyNoticeReqData payload; the no-argument constructor leaves both null, so
 * callers must set them before use.
 */
package com.velverio.iqdii.datamanager.bean;

public class ReqSetMyNotice {
	public String uid;// 用户ID
	public MyNoticeReqData data;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public MyNoticeReqData getData() {
		return data;
	}
	public void setData(MyNoticeReqData data) {
		this.data = data;
	}
	public ReqSetMyNotice(String uid, MyNoticeReqData data) {
		super();
		this.uid = uid;
		this.data = data;
	}
	public ReqSetMyNotice() {
		super();
	}

}

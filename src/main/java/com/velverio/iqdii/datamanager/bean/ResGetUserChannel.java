/*
 * Pairs a user id with that user's UserChannel list in a Serializable object, filled by the
 * two-argument constructor or by setters after the empty one; the list reference is stored without
 * copying.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取登录用户频道列表返回数据
 */
public class ResGetUserChannel implements Serializable{

	public ArrayList<UserChannel> list;
	public String uid;// 用户标识

	public ResGetUserChannel(ArrayList<UserChannel> list, String uid) {
		super();
		this.list = list;
		this.uid = uid;
	}

	public ResGetUserChannel() {
	}

	public ArrayList<UserChannel> getList() {
		return list;
	}

	public void setList(ArrayList<UserChannel> list) {
		this.list = list;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

/*
 * Subscribe request carrying the user id, the channel id, the ischn flag, the user type and the
 * channel's title, image and n_title, all set once in the constructor. ischn has no getter and is
 * read only from its public field.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 订阅频道 (URL064): ischn 1 频道, 2 标签
 */
public class ReqAddChannel {
	public String uid;
	public String cid;
	public String ischn;
	public String userType;
	public String title;
	public String img;
	public String n_title;

	public ReqAddChannel(String uid, String cid, String ischn, String userType, String title, String img, String n_title) {
		this.uid = uid;
		this.cid = cid;
		this.ischn = ischn;
		this.userType = userType;
		this.title = title;
		this.img = img;
		this.n_title = n_title;
	}

	public String getUid() {
		return uid;
	}

	public String getUserType() {
		return userType;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getN_title() {
		return n_title;
	}

	/** 频道标识 */
	public String getKey() {
		// Returns cid; there is no getCid, so this is the only accessor for the channel id.
		return cid;
	}
}

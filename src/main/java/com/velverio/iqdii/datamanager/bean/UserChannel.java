/*
 * A subscribed channel with cid, title, img and n_title, built either whole through the
 * four-argument constructor or empty and then filled through setters, which n_title lacks.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 用户订阅的频道 (按 cid 比较)
 */
public class UserChannel implements Serializable {
	public String cid;
	public String title;
	public String img;
	public String n_title;

	public UserChannel(String cid, String title, String img, String n_title) {
		this.cid = cid;
		this.title = title;
		this.img = img;
		this.n_title = n_title;
	}

	public UserChannel() {
	}

	public String getCid() {
		return cid;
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

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Equality uses cid only, so a channel with the same cid but a new title still matches in list
	 * contains or remove; a null cid is never equal to anything.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof UserChannel && cid != null && cid.equals(((UserChannel) o).cid);
	}

	/**
	 * The hash of cid, or 0 when cid is null, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return cid == null ? 0 : cid.hashCode();
	}
}

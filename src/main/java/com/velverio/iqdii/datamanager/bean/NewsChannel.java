/*
 * Describes one channel with an id, title, image, subs string and tag array, plus two boolean
 * flags. The two-argument constructor builds an entry with only id and title and marks it by
 * setting isTag to true.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

public class NewsChannel implements Serializable{
	/**
	 * Fixed at 1 so that serialized instances can still be read after compatible field changes.
	 */
	public static final long serialVersionUID = 1L;
	public String cid;
	public String title;
	public String img;
	public String subs;
	public String[] tags;
	public boolean isAdd;
	public boolean isTag = false;
	public int total_num;
	
	/**
	 * Leaves every field at its default: strings and tags null, both flags false, total_num 0.
	 */
	public NewsChannel(){
		
	}
	public NewsChannel( String cid, String title, 
			String img, String subs, String[] tags) {
		super();
		this.cid = cid;
		this.title = title;
		this.img = img;
		this.subs = subs;
		this.tags = tags;
	}
	public NewsChannel(String cid,String title){
		super();
		this.cid = cid;
		this.title = title;
		isTag = true;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getSubs() {
		return subs;
	}
	public void setSubs(String subs) {
		this.subs = subs;
	}
	public String[] getTags() {
		return tags;
	}
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public boolean isTag() {
		return isTag;
	}
	public void setTag(boolean isTag) {
		this.isTag = isTag;
	}
	public int getTotal_num() {
		return total_num;
	}
	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}
	
	
	
	
	
}

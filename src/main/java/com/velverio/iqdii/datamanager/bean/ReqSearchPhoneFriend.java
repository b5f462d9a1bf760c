/*
 * Phone-contact friend search request with uid and _3rd_unm plus either a list of contacts or a
 * single phone number ph.
 */
package com.velverio.iqdii.datamanager.bean;

import com.velverio.iqdii.me.friend.ContactParams;

import java.util.ArrayList;

public class ReqSearchPhoneFriend {
    public String uid;
    public String _3rd_unm;
	public ArrayList<ContactParams> contacts; //通讯录联系人列表
    public String ph; //按单个号码搜索
    
    /**
     * Leaves every field null so the request can be filled through the setters.
     */
    public ReqSearchPhoneFriend() {
	}
    
    /**
     * Searches by one number: contacts stays null.
     */
    public ReqSearchPhoneFriend(String uid, String _3rd_unm, String ph) {
		super();
		this.uid = uid;
		this._3rd_unm = _3rd_unm;
		this.ph = ph;
	}
    
	/**
	 * Searches by the contact list: ph stays null, and the list reference is stored as passed.
	 */
	public ReqSearchPhoneFriend(String uid, String _3rd_unm,
			ArrayList<ContactParams> contacts) {
		super();
		this.uid = uid;
		this._3rd_unm = _3rd_unm;
		this.contacts = contacts;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public ArrayList<ContactParams> getContacts() {
		return contacts;
	}
	public void setContacts(ArrayList<ContactParams> contacts) {
		this.contacts = contacts;
	}
	public String get_3rd_unm() {
		return _3rd_unm;
	}
	public void set_3rd_unm(String _3rd_unm) {
		this._3rd_unm = _3rd_unm;
	}
	public String getPh() {
		return ph;
	}
	public void setPh(String ph) {
		this.ph = ph;
	}
    
    
}

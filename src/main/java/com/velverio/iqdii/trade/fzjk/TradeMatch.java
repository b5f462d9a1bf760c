/*
 * Holds one match entry as nine plain String values, set all at once through the constructor or
 * one by one through setters and read back through getters; no value is checked, converted or
 * defaulted.
 */
package com.velverio.iqdii.trade.fzjk;

public class TradeMatch {
	

	private String subCodeId;
	
	private String matName;
	
	private String matchTip;
	
	private String matchPicPath;
	
	/**
	 * The start and end dates are kept as raw strings; nothing here parses or compares them, so
	 * their format is whatever the caller supplies.
	 */
	private String matchstartDate;
	
	private String matchendDate;
	
	/**
	 * Status is a free string; no set of allowed values is enforced here.
	 */
	private String status;
	
	private String AdvPicPath;
	
	private String MatchDesc;

	public TradeMatch() {
	}
	
	/**
	 * Arguments map one to one, in order, onto the fields; a null argument leaves that field null,
	 * as the no-argument constructor does for every field.
	 */
	public TradeMatch(String subCodeId, String matName, String matchTip,String matchPicPath, String matchstartDate,
			String matchendDate, String status, String advPicPath, String matchDesc) {
		this.subCodeId = subCodeId;
		this.matName = matName;
		this.matchTip = matchTip;
		this.matchPicPath = matchPicPath;
		this.matchstartDate = matchstartDate;
		this.matchendDate = matchendDate;
		this.status = status;
		this.AdvPicPath = advPicPath;
		this.MatchDesc = matchDesc;
	}

	public String getSubCodeId() {
		return subCodeId;
	}

	public void setSubCodeId(String subCodeId) {
		this.subCodeId = subCodeId;
	}

	public String getMatName() {
		return matName;
	}

	public void setMatName(String matName) {
		this.matName = matName;
	}

	public String getMatchTip() {
		return matchTip;
	}

	public void setMatchTip(String matchTip) {
		this.matchTip = matchTip;
	}

	public String getMatchPicPath() {
		return matchPicPath;
	}

	public void setMatchPicPath(String matchPicPath) {
		this.matchPicPath = matchPicPath;
	}

	public String getMatchstartDate() {
		return matchstartDate;
	}

	public void setMatchstartDate(String matchstartDate) {
		this.matchstartDate = matchstartDate;
	}

	public String getMatchendDate() {
		return matchendDate;
	}

	public void setMatchendDate(String matchendDate) {
		this.matchendDate = matchendDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdvPicPath() {
		return AdvPicPath;
	}

	public void setAdvPicPath(String advPicPath) {
		AdvPicPath = advPicPath;
	}

	public String getMatchDesc() {
		return MatchDesc;
	}

	public void setMatchDesc(String matchDesc) {
		MatchDesc = matchDesc;
	}

	
}

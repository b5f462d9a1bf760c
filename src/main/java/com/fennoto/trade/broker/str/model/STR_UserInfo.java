/*
 * Carries one user's login details and market account, filled by STR_DataConverter from a login
 * response.
 */
package com.fennoto.trade.broker.str.model;

import java.util.ArrayList;
import java.util.List;

public class STR_UserInfo extends STR_MutiStructureModel {
	private static final long serialVersionUID = 1L;

	public String loginId;
	public volatile String loginPwd;
	public String clientName;
	public String branchNO;//经纪商编号
	public String clientRights;
	public String accountType;

	public String defaultAccount;

	public String stationId;

	public String lastLogin;
	public String marketAccount;
	public String marketAccountType;


	public List<STR_UserShareholderInfo> shareholderList=new ArrayList<STR_UserShareholderInfo>();
	/**
	 * Returns the live shareholder list itself, so additions made by a caller change this user.
	 */
	@Override
	public List getChildList() {
		return shareholderList;
	}
}
